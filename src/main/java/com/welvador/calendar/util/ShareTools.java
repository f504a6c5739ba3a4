package com.welvador.calendar.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Android 通过 android.intent.action.SEND 分享工具类
 */
public class ShareTools {

    private static final String TAG = "ShareTools";

    /**
     * 检测是否安装目标SNS
     *
     * @param context
     *            上下文环境 {@link Context}
     * @param packageName
     *            包名
     */
    public static boolean checkInstallation(Context context, String packageName) {
        // ret starts true and only a thrown exception turns it false; NameNotFoundException is the
        // not-installed case, and any other exception is also reported as not installed.
        boolean ret = true;
        try {
            PackageManager pm = context.getPackageManager();
            // The returned PackageInfo is discarded; only whether the lookup throws matters.
            pm.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            ret = false;
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
        }

        return ret;
    }

    /**
     * 图片分享
     *
     * @param componentName
     *            SNS信息 {@link ComponentName}
     * @param imageUri
     *            内容 {@link Uri}
     */
    public static Intent getImageShareIntent(
            final ComponentName componentName, final Uri imageUri) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setComponent(componentName);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        return intent;
    }

    /**
     * 图片分享
     *
     * @param componentName
     *            SNS信息 {@link ComponentName}
     * @param imagePath
     *            图片路径
     */
    public static Intent getImageShareIntent(
            final ComponentName componentName, final String imagePath) {
        // The path becomes a file: Uri through Uri.fromFile; the file's existence is not checked
        // here.
        return getImageShareIntent(componentName, Uri.fromFile(new File(
                imagePath)));
    }

    /**
     * 图片分享
     *
     * @param activityPackageName
     *            包名
     * @param activityName
     *            类名
     * @param imageUri
     *            图片
     */
    public static Intent getImageShareIntent(final String activityPackageName,
            final String activityName, final Uri imageUri) {
        // The package name and the class name are combined into the ComponentName used by the Uri
        // overload.
        return getImageShareIntent(new ComponentName(activityPackageName,
                activityName), imageUri);
    }

    /**
     * 图片分享
     *
     * @param activityPackageName
     *            包名
     * @param activityName
     *            类名
     * @param imagePath
     *            图片路径
     */
    public static Intent getImageShareIntent(final String activityPackageName,
            final String activityName, final String imagePath) {
        return getImageShareIntent(new ComponentName(activityPackageName,
                activityName), imagePath);
    }

    /**
     * 图片与文本分享
     *
     * @param componentName
     *            SNS信息 {@link ComponentName}
     * @param imageUri
     *            图片内容 {@link Uri}
     * @param text
     *            文字内容
     */
    public static Intent getImageTextShareIntent(
            final ComponentName componentName, final Uri imageUri,
            String text) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setComponent(componentName);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // The text travels in EXTRA_TEXT beside the image stream; whether both are used is up to
        // the receiving app.
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * 图片与文本分享
     *
     * @param activityPackageName
     *            包名
     * @param activityName
     *            类名
     * @param imageUri
     *            图片内容 {@link Uri}
     * @param text
     *            文字内容
     */
    public static Intent getImageTextShareIntent(
            final String activityPackageName, final String activityName,
            final Uri imageUri, String text) {
        return getImageTextShareIntent(new ComponentName(activityPackageName,
                activityName), imageUri, text);
    }

    /**
     * 图片与文本分享
     *
     * @param activityPackageName
     *            包名
     * @param activityName
     *            类名
     * @param imagePath
     *            图片路径
     * @param text
     *            文字内容
     */
    public static Intent getImageTextShareIntent(
            final String activityPackageName, final String activityName,
            final String imagePath, String text) {
        // Goes straight to the ComponentName overload, converting the path to a file: Uri inline.
        return getImageTextShareIntent(new ComponentName(activityPackageName,
                activityName), Uri.fromFile(new File(imagePath)), text);
    }

    /**
     * 多图与文本分享
     *
     * @param componentName
     *            SNS信息 {@link ComponentName}
     * @param imageUris
     *            图片内容 {@link ArrayList<Uri>}
     * @param text
     *            文字内容
     */
    public static Intent getImagesTextShareIntent(
            final ComponentName componentName, final ArrayList<Uri> imageUris,
            String text) {

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setComponent(componentName);
        intent.setType("image/*");
        // With ACTION_SEND_MULTIPLE, EXTRA_STREAM holds a list of Uris, so it is stored as a
        // parcelable array list instead of a single Uri.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * 多图与文本分享（最多取前3张图片）
     *
     * @param componentName
     *            SNS信息 {@link ComponentName}
     * @param imagesPath
     *            图片文件 {@link File}[]
     * @param text
     *            文字内容
     */
    public static Intent getImagesTextShareIntent(
            final ComponentName componentName, final File[] imagesPath,
            String text) {

        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        // At most three files are taken, e.g. five files give count = min(5, 3) = 3 and indices 0
        // to 2; an empty array yields an empty list.
        for (int i = 0, count = Math.min(imagesPath.length, 3); i < count; i++) {
            imageUris.add(Uri.fromFile(imagesPath[i]));
        }
        return getImagesTextShareIntent(componentName, imageUris, text);
    }

    /**
     * 多图与文本分享
     *
     * @param activityPackageName
     *            包名
     * @param activityName
     *            类名
     * @param imageUris
     *            图片内容 {@link ArrayList<Uri>}
     * @param text
     *            文字内容
     */
    public static Intent getImagesTextShareIntent(
            final String activityPackageName, final String activityName,
            final ArrayList<Uri> imageUris, String text) {
        // 新浪微博只按包名分享
        if (("com.sina.weibo").equals(activityPackageName)) {
            // activityName is dropped on this branch; the package-only overload sets the package
            // instead of a component, so the system chooses the matching activity inside that
            // package.
            return getImagesTextShareIntent(activityPackageName, imageUris,
                    text);
        }

        return getImagesTextShareIntent(new ComponentName(activityPackageName,
                activityName), imageUris, text);
    }

    /**
     * 多图与文本分享
     *
     * @param activityPackageName
     *            包名
     * @param activityName
     *            类名
     * @param imagesPath
     *            图片文件 {@link File}[]
     * @param text
     *            文字内容
     */
    public static Intent getImagesTextShareIntent(
            final String activityPackageName, final String activityName,
            final File[] imagesPath, String text) {
        // This overload always builds a ComponentName, and the File[] overload then applies the
        // three-image cap.
        return getImagesTextShareIntent(new ComponentName(activityPackageName,
                activityName), imagesPath, text);
    }

    /**
     * 多图与文本分享（包名）
     *
     * @param packageStr
     *            包名
     * @param imageUris
     *            图片内容 {@link ArrayList<Uri>}
     * @param text
     *            文字内容
     */
    public static Intent getImagesTextShareIntent(final String packageStr,
                                                  final ArrayList<Uri> imageUris, String text) {

        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // setPackage limits resolution to activities of that package without naming a class.
        intent.setPackage(packageStr);
        intent.setType("image/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * 图片与文本分享（不指定应用）
     */
    public static Intent getImagesTextShareIntentAll(final Uri imageUris,
                                                     String text) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, imageUris);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * 图片与文本分享（不指定应用）
     */
    public static Intent getImagesTextShareIntentAll(final String imageUris,
                                                     String text) {
        // The String argument is a file path, turned into a file: Uri.
        return getImagesTextShareIntentAll(Uri.fromFile(new File(imageUris)),
                text);
    }

    /**
     * 获取分享程序Icon信息
     */
    public static Drawable getShareActivityIcon(Context context, Intent intent) {
        PackageManager mPackageManager = context.getPackageManager();
        // Only the first resolved activity is used; an empty result returns a null icon.
        final List<ResolveInfo> activities = mPackageManager
                .queryIntentActivities(intent, 0);

        if (activities.isEmpty()) {
            return null;
        }

        return activities.get(0).loadIcon(mPackageManager);
    }

    /**
     * 获取分享程序Label信息
     */
    public static String getShareActivityLabel(Context context, Intent intent) {
        PackageManager mPackageManager = context.getPackageManager();
        final List<ResolveInfo> activities = mPackageManager
                .queryIntentActivities(intent, 0);

        // An empty result gives an empty string rather than null, so the result can be shown
        // directly.
        if (activities.isEmpty()) {
            return "";
        }

        // loadLabel returns a CharSequence, so it is converted to String.
        return activities.get(0).loadLabel(mPackageManager).toString();
    }

    /**
     * 分享文本
     *
     * @param componentName
     *            SNS信息 {@link ComponentName}
     * @param text
     *            内容
     */
    public static Intent getTextShareIntent(final ComponentName componentName,
                                            final String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setComponent(componentName);
        // Text-only shares use the text/plain type with the content in EXTRA_TEXT.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    /**
     * 分享文本
     *
     * @param activityPackageName
     *            包名
     * @param activityName
     *            类名
     * @param text
     *            内容
     */
    public static Intent getTextShareIntent(final String activityPackageName,
                                            final String activityName, final String text) {
        return getTextShareIntent(new ComponentName(activityPackageName,
                activityName), text);
    }

    /**
     * 跳转到应用商店的App界面
     */
    public static void goToMarket(Context context, String packageName) {
        // The market: URI names the package's store page; the call is not guarded, so if no app
        // handles such URIs the platform raises ActivityNotFoundException to the caller.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(goToMarket);
    }

    public static void printShareImageAppsList(Context context) {
        // Uses the same action, category and type as the image builders, but with no component, so
        // every activity able to receive an image send is listed.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/*");
        PackageManager mPackageManager = context.getPackageManager();
        final List<ResolveInfo> activities = mPackageManager
                .queryIntentActivities(intent, 0);
        // The three loops walk one list, so entry i of the package, class and label groups
        // describes the same activity; each value is wrapped in string-array item tags.
        for (ResolveInfo item : activities) {
            Log.e(TAG, "packageName:<item>"
                    + item.activityInfo.packageName + "</item>");
        }
        for (ResolveInfo item : activities) {
            Log.e(TAG, "className:<item>"
                    + item.activityInfo.name + "</item>");
        }
        for (ResolveInfo item : activities) {
            Log.e(TAG, "appName:<item>"
                            + item.loadLabel(mPackageManager) + "</item>"
            );
        }
    }

}
