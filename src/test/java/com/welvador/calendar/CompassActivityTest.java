/*
 * Robolectric tests for CompassActivity. The intent's "array" extra gives the direction of each of
 * five deities, which sets a bottom label and the rotation of each deity's ring. An orientation
 * sensor event then turns the rings by the heading and fills the heading texts. A second test
 * starts without the extra and expects the label to keep only its prefix.
 */
package com.welvador.calendar;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.welvador.calendar.display.activity.CompassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 指南针：五神方位与方向传感器 */
@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    private String text(CompassActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ringsPointAtTheGodsAndFollowTheHeading() {
        // The orientation sensor is added to the shadow SensorManager before the activity is
        // built, so the activity can find it while starting.
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sm).addSensor(orientation);
        // 与 MainActivity.turnToCompass 相同：财神、喜神、福神、阳贵神、阴贵神的方位
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompassActivity.class)
                .putExtra("array", new String[]{"正东", "西南", "正北", "东北", "正南"});
        // The expectations below depend on the array order: entry 0 feeds the first label and the
        // caishen ring, and entry 1 feeds the xishen ring.
        CompassActivity a = Robolectric.buildActivity(CompassActivity.class, intent).setup().get();

        assertEquals("财神方位：正东", text(a, R.id.tv_compass_bottom_fangwei0));
        // Due east gives 90 and south-west gives 225, i.e. clockwise degrees from north.
        assertEquals(90f, a.findViewById(R.id.rl_compass_luopan_caishen).getRotation(), 0.01f);
        assertEquals(225f, a.findViewById(R.id.rl_compass_luopan_xishen).getRotation(), 0.01f);

        // A heading of 90 degrees goes in as the first value of an orientation event.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[]{90f, 0f, 0f}).build());
        assertEquals("正东 90.0°", text(a, R.id.tv_compass_fangxiang));
        assertEquals("坐酉向卯", text(a, R.id.tv_compass_fangwei));
        // The caishen ring is expected at 0, its 90 degrees minus the 90-degree heading.
        assertEquals(0f, a.findViewById(R.id.rl_compass_luopan_caishen).getRotation(), 0.01f);

        // Selecting the xishen button switches the bottom label to that deity's direction.
        a.findViewById(R.id.rbt_compass_xishen).performClick();
        assertEquals("喜神方位：西南", text(a, R.id.tv_compass_bottom_fangwei0));
    }

    @Test
    public void godsCanBePickedWithoutTheArray() {
        CompassActivity a = Robolectric.buildActivity(CompassActivity.class).setup().get();
        a.findViewById(R.id.rbt_compass_fushen).performClick();
        // With no array extra the label ends right after the colon.
        assertEquals("福神方位：", text(a, R.id.tv_compass_bottom_fangwei0));
    }
}
