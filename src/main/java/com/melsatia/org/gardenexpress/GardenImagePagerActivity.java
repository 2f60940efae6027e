/*
 * Shows a swipeable full-screen gallery of images in one of two modes, chosen by an intent extra.
 * In the first mode the images are remote URLs passed as a string array, with an optional save
 * button that downloads the current image. In the second mode the images are the shared selection
 * list in ImageMoreValue.selectPath, with a delete action. initDefaultData must run before
 * initView, because it builds the adapter that initView attaches to the pager. The current page is
 * tracked in pagerPosition, which download reads on a background thread; the handler brings the
 * result back to the main thread, where it starts a media scan and shows a toast.
 */
package com.melsatia.org.gardenexpress;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melsatia.org.R;
import com.melsatia.org.app.BaseActivity;
import com.melsatia.org.util.L;
import com.melsatia.org.util.model.SelPicInfo;
import com.melsatia.org.util.photo.CcFileUtil;
import com.melsatia.org.util.photo.HackyViewPager;
import com.melsatia.org.util.photo.ImageDetailFragment;
import com.melsatia.org.util.photo.imageutil.popup.PopBottomMenu;
import com.melsatia.org.util.photo.imageutil.utils.ImageMoreValue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GardenImagePagerActivity extends BaseActivity {
    /**
     * Bundle key under which onSaveInstanceState stores the pager's current item.
     */
    private static final String STATE_POSITION = "STATE_POSITION";
    /**
     * Intent extra for the page to open first; initDefaultData falls back to 0 when it is absent.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    /**
     * Intent extra holding the String[] of image URLs, read only when the local-picture mode is
     * off.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * Intent extra that decides whether the save button is shown in URL mode; it defaults to true.
     */
    public static final String EXTRA_IMAGE_ISDOWNLOAD = "isDownLoad";
    /**
     * Intent extra that switches to the shared local selection list with the delete action; it
     * defaults to false.
     */
    public static final String EXTRA_IMAGE_SHOWHLOCALPIC = "showLocalPic";
    private static final String TAG = "ImagePagerActivity";
    private TextView save, indicator;
    /*
     * 选择本地图片
     */
    private Button photo_bt_exit;
    private Button photo_bt_del;
    private HackyViewPager mPager;
    /**
     * Starts as the intent's start index and then follows onPageSelected; download uses it to
     * index urls, so it must stay within the array's bounds.
     */
    private int pagerPosition;
    private boolean isDownLoad = true;
    private boolean showLocalPic = false;
    /**
     * Only filled in URL mode, so in local mode it stays null and download must not run.
     */
    private String[] urls;
    /**
     * Wraps each URL in a SelPicInfo so both modes can feed the same adapter type.
     */
    private List<SelPicInfo> listUrls;

    Dialog dialogDownload;//图片下载dialog

    /**
     * Built in initDefaultData; it copies the list it is given rather than sharing it.
     */
    ImagePagerAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_showpager);

        // Order matters: initView calls setAdapter(mAdapter) and reads getCount, both of which
        // need the adapter that this call creates.
        initDefaultData();
        initView();
    }

    public void doAction() {

    }

    public void registerReceivers() {

    }

    public void initView() {
        mPager = (HackyViewPager) findViewById(R.id.pager);
        // Set before the indicator text is built, because that text asks the adapter for the page
        // count.
        mPager.setAdapter(mAdapter);
        indicator = (TextView) findViewById(R.id.indicator);

        if (showLocalPic) {//新的选择图片
            findViewById(R.id.localphoto_relativeLayout).setVisibility(View.VISIBLE);
            //退出功能  选择图片传递删除图标
            photo_bt_exit = (Button) findViewById(R.id.photo_bt_exit);
            photo_bt_exit.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    finish();
                }
            });
            // The exit listener stays attached even though the button is hidden.
            photo_bt_exit.setVisibility(View.GONE);

            //删除图片
            photo_bt_del = (Button) findViewById(R.id.photo_bt_del);
            photo_bt_del.setVisibility(View.GONE);
            photo_bt_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new PopBottomMenu(GardenImagePagerActivity.this).setTitle("确定删除?", 0, 0)
                            .setFirstBtn("删除", 0, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Tells any receivers of the "photoLoad" action that the
                                    // selection is about to change.
                                    sendBroadcast(new Intent("photoLoad"));
                                    int index = mPager.getCurrentItem();
                                    // Removes from the shared static list, so other screens
                                    // reading ImageMoreValue.selectPath see the deletion too; for
                                    // example, with three pictures on the second page, index 1 is
                                    // removed and two remain.
                                    ImageMoreValue.selectPath.remove(index);
                                    // Deleting the last picture closes the screen. Otherwise the
                                    // adapter's private copy is refreshed, and POSITION_NONE makes
                                    // the pager rebuild its pages.
                                    if (ImageMoreValue.selectPath.size() == 0) {
                                        finish();
                                    } else {
                                        mAdapter.update(ImageMoreValue.selectPath);
                                    }
                                }
                            })
                            .show(v);
                }
            });
        } else {
            findViewById(R.id.photo_relativeLayout).setVisibility(View.VISIBLE);
            save = (TextView) findViewById(R.id.save);

            // The save action is available only when the caller allowed downloading.
            if (!isDownLoad) {
                save.setVisibility(View.GONE);
            } else {
                save.setVisibility(View.VISIBLE);
                save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download();
                    }
                });
            }
        }

        // The indicator format takes a 1-based page number and the total; for example, page index
        // 2 of 5 is shown with the arguments 3 and 5.
        final String text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
        indicator.setText(text);
        // 更新下标
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
                String text = getString(R.string.viewpager_indicator, arg0 + 1, mPager.getAdapter().getCount());
                pagerPosition = arg0;
                indicator.setText(text);
            }
        });
        mPager.setCurrentItem(pagerPosition);
    }

    public void initDefaultData() {
        // Reads the extras with their defaults: start page 0, URL mode, and saving allowed.
        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        showLocalPic = getIntent().getBooleanExtra(EXTRA_IMAGE_SHOWHLOCALPIC, false);
        L.i(TAG, showLocalPic + "");
        isDownLoad = getIntent().getBooleanExtra(EXTRA_IMAGE_ISDOWNLOAD, true);

        if (!showLocalPic) {
            urls = getIntent().getStringArrayExtra(EXTRA_IMAGE_URLS);
            listUrls = new ArrayList<>();
            // A null or empty array leaves the list empty, so the pager shows no pages.
            if (urls != null && urls.length > 0) {
                for (int i = 0; i < urls.length; i++) {
                    SelPicInfo selPicInfo = new SelPicInfo();
                    selPicInfo.path = urls[i];
                    listUrls.add(selPicInfo);
                }
            }
            mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), listUrls);
        } else {
            // The adapter copies the shared selection as it is at this moment; later changes
            // appear only after update is called.
            mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), ImageMoreValue.selectPath);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The download runs on a fresh thread so that file I/O stays off the main thread; its return
     * value is posted to the handler, which treats null as failure.
     */
    public void download() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Message.obtain takes a message from the shared pool instead of allocating a new
                // one.
                Message message = Message.obtain();
                message.obj = CcFileUtil.downloadFile(urls[pagerPosition], CcFileUtil.DOWNLOAD_IMAGE_DIR);
                handler.sendMessage(message);
            }
        }).start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    /** 下载图片的回调 */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A non-null result is treated as the saved file's path; the media scan broadcast
            // makes the file visible to gallery apps.
            if (msg.obj != null) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(msg.obj.toString())));
                sendBroadcast(intent);
                showToast("图片保存成功!");
            } else {
                showToast("图片保存失败");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Creates one ImageDetailFragment per entry, and the state adapter lets off-screen page
     * fragments be destroyed and later recreated.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public List<SelPicInfo> fileList;

        public ImagePagerAdapter(FragmentManager fm, List<SelPicInfo> fileList) {
            super(fm);
            // Keeps its own list, so its page count changes only through update and not when the
            // caller's list is mutated.
            this.fileList = new ArrayList<>();

            this.fileList.clear();

            this.fileList.addAll(fileList);
        }

        /**
         * Replaces the whole content, then notifies the pager so it asks getCount and
         * getItemPosition again.
         */
        public void update(List<SelPicInfo> fileList){
            this.fileList.clear();
            this.fileList.addAll(fileList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return fileList == null ? 0 : fileList.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = fileList.get(position).path;
            // Passes the mode flag so the fragment knows whether the path is a local file or a
            // remote URL.
            return ImageDetailFragment.newInstance(url, showLocalPic);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every fragment forces the pager to recreate all pages
            // after notifyDataSetChanged, so no page keeps showing a deleted image.
            return POSITION_NONE;
        }
    }

}
