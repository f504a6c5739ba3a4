/*
 * Displays the bundled yunshi_2018.pdf asset with horizontal page swiping, starting at the page
 * given in the "page" extra. A menu dialog opened from the top-right button reloads the same asset
 * at a chosen page. The activity itself receives the page-change, load-complete and page-error
 * callbacks. Each load logs the document metadata and bookmark tree, page changes are stored in
 * currentPage, and a granted permission result carrying PERMISSION_CODE opens a system picker for
 * PDF content.
 */
package com.welvador.calendar.display.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.shockwave.pdfium.PdfDocument;
import com.umeng.analytics.MobclickAgent;
import com.welvador.calendar.R;
import com.welvador.calendar.display.component.DialogYunShiMenu;

import java.util.List;

public class YunShiViewActivity extends BaseActivity implements View.OnClickListener , OnPageErrorListener, OnLoadCompleteListener, OnPageChangeListener {

    /**
     * Request code that onRequestPermissionsResult checks before opening the PDF picker.
     */
    public final static int PERMISSION_CODE = 42042; // 权限
    /**
     * Request code passed when starting the PDF picker.
     */
    private final static int REQUEST_CODE = 42;

    public static final String TAG = "YunShiViewActivity";

    PDFView pdfView;
    /**
     * Page index last reported by onPageChanged.
     */
    Integer currentPage = 0;

    private DialogYunShiMenu mDialoyMenu;

    private void initView() {
        findViewById(R.id.iv_topbar_left).setOnClickListener(this);
        findViewById(R.id.iv_topbar_right).setOnClickListener(this);

        pdfView = (PDFView) findViewById(R.id.pdfView);
        // Falls back to page 0 when the launching intent has no "page" extra. FitPolicy.BOTH fits
        // each page within both the width and the height of the view.
        int defaultPage = getIntent().getIntExtra("page" , 0);
        pdfView.fromAsset("yunshi_2018.pdf").swipeHorizontal(true).defaultPage(defaultPage)
                .onPageChange(this).enableAnnotationRendering(true).onLoad(YunShiViewActivity.this)
                .scrollHandle(new DefaultScrollHandle(YunShiViewActivity.this)).spacing(10).onPageError(YunShiViewActivity.this)
                .pageFitPolicy(FitPolicy.BOTH).load();
    }

    /**
     * Creates the page menu once and reuses it. Choosing a page reloads the whole document with
     * the same settings, opening at that page.
     */
    private void showLeftMenu(){
        if(mDialoyMenu == null){
            mDialoyMenu = new DialogYunShiMenu(this , R.style.DialogShareStyle , new DialogYunShiMenu.OnEventTouchListener() {
                @Override
                public void onPage(int page) {
                    pdfView.fromAsset("yunshi_2018.pdf").swipeHorizontal(true).defaultPage(page)
                            .onPageChange(YunShiViewActivity.this).enableAnnotationRendering(true).onLoad(YunShiViewActivity.this)
                            .scrollHandle(new DefaultScrollHandle(YunShiViewActivity.this)).spacing(10).onPageError(YunShiViewActivity.this)
                            .pageFitPolicy(FitPolicy.BOTH).load();
                }
            });
        }
        mDialoyMenu.show();
    }

    /**
     * Asks for any content of type application/pdf. If no app handles the request, the
     * ActivityNotFoundException is caught and nothing happens.
     */
    void openPdfPicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");

        try {
            startActivityForResult(intent , REQUEST_CODE);
        } catch (ActivityNotFoundException e) {}
    }

    public void eventTouch(View v) {
        switch (v.getId()) {
            case R.id.iv_topbar_left:
                finish();
                break;
            case R.id.iv_topbar_right:
                showLeftMenu();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageError(int page, Throwable t) {
        Log.e(TAG, "Cannot load page " + page);
    }

    @Override
    public void loadComplete(int nbPages) {
        // Runs after every load, including reloads from the menu, so the metadata and bookmarks
        // are logged again each time.
        PdfDocument.Meta meta = pdfView.getDocumentMeta();
        Log.e(TAG, "title = " + meta.getTitle());
        Log.e(TAG, "author = " + meta.getAuthor());
        Log.e(TAG, "subject = " + meta.getSubject());
        Log.e(TAG, "keywords = " + meta.getKeywords());
        Log.e(TAG, "creator = " + meta.getCreator());
        Log.e(TAG, "producer = " + meta.getProducer());
        Log.e(TAG, "creationDate = " + meta.getCreationDate());
        Log.e(TAG, "modDate = " + meta.getModDate());

        printBookmarksTree(pdfView.getTableOfContents(), "-");
    }

    /**
     * Walks the bookmarks depth first, adding one dash per level. For example, a top-level "A" at
     * page index 0 logs "- A, p 0", and its child "B" at index 3 logs "-- B, p 3".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {

            Log.e(TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    public void onClick(View v) {
        eventTouch(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yunshi_view);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        currentPage = page;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Proceeds only for this screen's request code with a non-empty result whose first
        // permission was granted. A denial, or an empty result from a cancelled request, does
        // nothing.
        if (requestCode == PERMISSION_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openPdfPicker();
        }
    }
}
