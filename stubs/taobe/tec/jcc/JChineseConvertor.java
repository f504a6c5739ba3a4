// Small working replacement for the jcc simplified-to-traditional converter (not served):
// s2t hands the text on to opencc4j.
package taobe.tec.jcc;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

import java.io.IOException;

public class JChineseConvertor {
    private static JChineseConvertor sInstance;

    public static JChineseConvertor getInstance() throws IOException {
        if (sInstance == null) {
            sInstance = new JChineseConvertor();
        }
        return sInstance;
    }

    // 简体转繁体
    public String s2t(String text) {
        return ZhConverterUtil.toTraditional(text);
    }
}
