/*
 * Hosts a two-page ViewPager whose first page is a search fragment and whose second is a
 * downloaded-video list, and looks both up later by list index. The options menu is swapped
 * between two menu resources as pages change. On page 0 the SearchView sends submitted queries to
 * the search fragment, and a download item opens a resolution picker, then a confirmation, then
 * queues the chosen link with the system DownloadManager. A download-complete receiver is
 * registered in onCreate and toggled by onResume and onStop through the isReg flag. createTab must
 * fill fragmentList before anything reads it, and menu must be set by onCreateOptionsMenu before
 * the menu helpers run.
 */
package com.elredex.video.downloader.forall.free;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Html;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.dailymotion.websdk.DMWebVideoView;
import com.elredex.video.downloader.forall.free.adapter.FastItemVideoFolder;
import com.elredex.video.downloader.forall.free.adapter.FastQualityAdapter;
import com.elredex.video.downloader.forall.free.adapter.SlidingTripAdapter;
import com.elredex.video.downloader.forall.free.adapter.VideoResolution;
import com.elredex.video.downloader.forall.free.constutils.FastICloudMediaPlayerConstantUtils;
import com.elredex.video.downloader.forall.free.fragment.FastDownloadFragment;
import com.elredex.video.downloader.forall.free.fragment.FastSearchFragment;
import com.elredex.video.downloader.forall.free.task.DownloadBcastReciever;
import com.elredex.video.downloader.forall.free.utility.FastSettingManager;
import com.elredex.video.downloader.forall.free.view.PagerAdapterSlidTab;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.ypyproductions.abtractclass.fragment.IDBFragmentConstants;
import com.ypyproductions.dialog.utils.AlertDialogUtils;
import com.ypyproductions.utils.ApplicationUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Main screen that ties the two fragments, the options menu, the download dialogs and the
 * download-complete receiver together.
 */
@SuppressLint("NewApi")
public class FastInitialActivity extends FastFragmentActivity implements IDBFragmentConstants, FastICloudMediaPlayerConstantUtils {
    public static final String TAG = FastInitialActivity.class.getSimpleName();
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;
    private SlidingTripAdapter slidingTripAdapter;
    private PagerAdapterSlidTab mPagerAdapterSlidTab;
    private ViewPager mViewPager;
    /**
     * Page order is fixed by insertion in createTab: index 0 is the search fragment and index 1
     * the download fragment; the two lookup methods depend on this, and titleList runs parallel to
     * it.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private ArrayList<String> titleList = new ArrayList<String>();
    /**
     * Assigned in onCreateOptionsMenu and then cleared and re-inflated by the page listener, so
     * setUpSearch and setUpButtonDownload always look items up in whatever resource is currently
     * inflated.
     */
    private Menu menu;
    private MenuInflater menuInflater;
    private SearchView searchView;
    private MenuItem menuDownloadBtn;
    private MenuItem menuSearchItem;
    /**
     * Pixel width from getWidthDevice; setUpDialogResolution picks the picker dialog size from it.
     */
    private int width;
    private DownloadBcastReciever mDownloadBcastReciever;
    private ProgressDialog mProgressDialog;
    /**
     * Cached once in onCreate after createTab; every menu action for the download page goes
     * through this reference.
     */
    FastDownloadFragment mFastDownloadFragment;
    /**
     * Pairs registerReceiver with unregisterReceiver; Android throws IllegalArgumentException when
     * unregistering a receiver that is not registered, so the flag guards both directions.
     */
    private boolean isReg = false;
    IntentFilter intentFilter;
    /**
     * Static, so one view is shared by every instance of the activity; onKeyDown uses it to step
     * back through web history before leaving the screen.
     */
    public static DMWebVideoView dmWebView;
    private AdView adView;
    /**
     * Destination URI string rebuilt on each downloadVideo call.
     */
    private String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastinitial_activity);
        getActionBar().setDisplayHomeAsUpEnabled(false);
        getActionBar().setHomeButtonEnabled(false);
        // Both settings are written as true on every create through the settings manager.
        FastSettingManager.setFirstTime(this, true);
        FastSettingManager.setOnline(this, true);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mPagerAdapterSlidTab = (PagerAdapterSlidTab) findViewById(R.id.tabviewstrip);
        // Hidden here, then made visible again by createTab a few lines later, before the strip is
        // bound to the pager.
        mPagerAdapterSlidTab.setVisibility(View.GONE);
        mPagerAdapterSlidTab.setIndicatorColor(getResources().getColor(R.color.tab_indicator_color));
        mPagerAdapterSlidTab.setBackgroundColor(getResources().getColor(R.color.white));
        mPagerAdapterSlidTab.setTextColor(getResources().getColor(R.color.main_color));
        // Must run before setUpDownloadreceiver and getFragmentDownload, which read index 1 of
        // fragmentList and would otherwise find it empty.
        createTab();
        // Stores the width so setUpDialogResolution can size its dialog.
        getWidthDevice();
        setUpDownloadreceiver();
        mFastDownloadFragment = getFragmentDownload();
    }

    @SuppressWarnings({"unused", "deprecation"})
    public int getWidthDevice() {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();

        display.getSize(size);
        // Example: a 1080 px wide display stores 1080, which later selects the 1080x1200 picker
        // size.
        width = size.x;

        return width;
    }

    /**
     * Gives the receiver the download fragment's current video list from getAllVideo, captured
     * once at this point, then registers for ACTION_DOWNLOAD_COMPLETE and marks isReg.
     */
    private void setUpDownloadreceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        FastDownloadFragment mFragmentDown = getFragmentDownload();
        ArrayList<FastItemVideoFolder> arrayList = mFragmentDown.getAllVideo(this);
        mDownloadBcastReciever = new DownloadBcastReciever(this, arrayList);
        registerReceiver(mDownloadBcastReciever, intentFilter);
        isReg = true;
    }

    /**
     * Returns index 0 only when it really is a FastSearchFragment; an empty list or another type
     * gives null, which processSearchData checks for.
     */
    private FastSearchFragment getFragmentMainSearch() {
        if (fragmentList != null && fragmentList.size() > 0) {
            Fragment mFragment = fragmentList.get(0);
            if (mFragment instanceof FastSearchFragment) {
                return (FastSearchFragment) mFragment;
            }
        }
        return null;
    }

    /**
     * Same lookup as above but for index 1; callers here use the result without a null check.
     */
    public FastDownloadFragment getFragmentDownload() {
        if (fragmentList != null && fragmentList.size() > 0) {
            Fragment mFragment = fragmentList.get(1);
            if (mFragment instanceof FastDownloadFragment) {
                return (FastDownloadFragment) mFragment;
            }
        }
        return null;
    }

    private void createTab() {
        mPagerAdapterSlidTab.setVisibility(View.VISIBLE);
        Fragment mFragmentSearch = Fragment.instantiate(this, FastSearchFragment.class.getName(), null);
        fragmentList.add(mFragmentSearch);
        // Locale.US keeps upper-casing independent of the device language; under a Turkish locale,
        // for example, "i" would become a dotted capital.
        titleList.add(getString(R.string.title_home).toUpperCase(Locale.US));

        Fragment mFragmentDownload = Fragment.instantiate(this, FastDownloadFragment.class.getName(), null);
        fragmentList.add(mFragmentDownload);
        titleList.add(getString(R.string.title_hot_music).toUpperCase(Locale.US));


        // The adapter receives the same two lists, so pages and tab titles line up by index.
        slidingTripAdapter = new SlidingTripAdapter(getSupportFragmentManager(), fragmentList, titleList);
        mViewPager.setAdapter(slidingTripAdapter);
        mPagerAdapterSlidTab.setShouldExpand(true);
        mPagerAdapterSlidTab.setViewPager(mViewPager);
        mPagerAdapterSlidTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                // Any page other than 0 gets the hsmanager menu. Page 0 re-inflates mainnenu and
                // must wire its items again, because clear() discards the old items and their
                // listeners; passing null resets the download item to its "choose first" state.
                if (pos != 0) {
                    menu.clear();
                    menuInflater.inflate(R.menu.hsmanager, menu);
                } else {
                    menu.clear();
                    menuInflater.inflate(R.menu.mainnenu, menu);
                    setUpButtonDownload(null);
                    setUpSearch();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(0, true);
        // With only two pages, a limit of 2 keeps both fragments alive while the user swipes.
        mViewPager.setOffscreenPageLimit(2);
    }

    @Override
    protected void onResume() {
        // On the first resume, isReg is already true from onCreate, so this registers only after
        // an onStop has unregistered.
        if (!isReg) {
            registerReceiver(mDownloadBcastReciever, intentFilter);
            isReg = true;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (isReg) {
            unregisterReceiver(mDownloadBcastReciever);
            isReg = false;
        }
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the web view's history and consumes the event; otherwise the
        // activity handles back and the event still passes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (dmWebView.canGoBack()) {
                dmWebView.goBack();
                return true;
            } else {
                onBackPressed();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept for the page listener, which re-inflates menus outside this callback.
        menuInflater = getMenuInflater();
        getMenuInflater().inflate(R.menu.mainnenu, menu);
        // Stored before the two helpers run, since both read this.menu.
        this.menu = menu;
        setUpSearch();
        setUpButtonDownload(null);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All four actions delegate to the download fragment; super is still called for every
        // item.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                mFastDownloadFragment.openVideoFolder();
                break;
            case R.id.delete:
                // The confirmation appears only when the fragment reports a checked video;
                // otherwise only a toast is shown.
                if (mFastDownloadFragment.isVideoCheck()) {
                    deleteVideoDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "No item selected", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.markall:
                mFastDownloadFragment.markAll();
                break;
            case R.id.unmarkall:
                mFastDownloadFragment.unMarkAll();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns to page 0, runs the fragment's search, and resets the download item to its null
     * state; nothing happens when the search fragment is not found.
     */
    public void processSearchData(final String query) {
        FastSearchFragment mFragmentSearch = getFragmentMainSearch();
        if (mFragmentSearch != null) {
            mViewPager.setCurrentItem(0, true);
            mFragmentSearch.searchViaVimeo(query);
            setUpButtonDownload(null);
        }
    }

    public void hiddenVirtualKeyBoard() {
        if (searchView != null) {
            // Losing focus triggers the focus listener set in setUpSearch, which collapses the
            // search item and empties the query.
            searchView.clearFocus();
            ApplicationUtils.hiddenVirtualKeyboard(this, searchView);
        }
    }

    /**
     * Each call replaces the click listener, which captures arrayList; with null the click only
     * shows a toast. Both branches return false, so the click is not consumed here and normal menu
     * handling still runs.
     */
    public void setUpButtonDownload(final ArrayList<VideoResolution> arrayList) {

        menuDownloadBtn = menu.findItem(R.id.action_down);
        menuDownloadBtn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (arrayList == null) {
                    Toast.makeText(getApplicationContext(), "Please choose Video first.", Toast.LENGTH_SHORT).show();
                    return false;
                }
                setUpDialogResolution(arrayList);
                return false;
            }
        });
    }

    public void setUpSearch() {
        menuSearchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menuSearchItem.getActionView();
        searchView.setSubmitButtonEnabled(true);
        // The hint is passed as HTML so the font tag colours it white.
        searchView.setQueryHint(Html
                .fromHtml("<font color = #ffffff>" + getResources().getString(R.string.title_search) + "</font>"));

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Attaching this component's searchable info lets the SearchView's default submit handling
        // raise a search intent for this activity.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                processSearchData(query);
                // Returning false leaves the SearchView's default submit behaviour in place after
                // processSearchData runs.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    MenuItem mMenuSearchItem = menu.findItem(R.id.action_search);
                    if (mMenuSearchItem != null) {
                        mMenuSearchItem.collapseActionView();
                    }
                    // The second argument false clears the text without submitting it.
                    searchView.setQuery("", false);
                }
            }
        });
    }

    /**
     * Shows the resolutions in a list inside a custom dialog. Tapping row n opens the confirmation
     * for entry n, then dismisses this picker and shows an ad; Cancel dismisses and shows an ad as
     * well.
     */
    public void setUpDialogResolution(final ArrayList<VideoResolution> arrResolution) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.MyDialog));
        View view = getLayoutInflater().inflate(R.layout.videoquality_item, null);
        ListView listView = (ListView) view.findViewById(R.id.videoqualitieslist);
        // Created before the listeners so they can capture and dismiss it; the view is attached
        // only after they are set.
        final AlertDialog alertDialog = alert.create();
        TextView cancel = (TextView) view.findViewById(R.id.videocancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                StartAppAd.showAd(
                        getApplicationContext()
                );
            }
        });

        FastQualityAdapter adapter = new FastQualityAdapter(this, arrResolution);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
                showDownloadDialog(arrResolution, position);
                alertDialog.dismiss();
                StartAppAd.showAd(
                        getApplicationContext()
                );

            }
        });
        adapter.notifyDataSetChanged();

        //set view for AlertDialog
        alertDialog.setView(view);
        // Touching outside does not close the picker; only Cancel, a row tap or back can close it.
        alertDialog.setCanceledOnTouchOutside(false);
        //custom size dialog

        if (width >= 1080) {
            // The size is chosen by width: 1080 or more gives 1080x1200, 720 to 1079 gives
            // 720x800, and below 720 gives 480x533. For example, width 800 gives 720x800.
            alertDialog.getWindow().setLayout(1080, 1200);
        } else if (width < 1080 && width >= 720) {
            alertDialog.getWindow().setLayout(720, 800);
        } else if (width < 720) {
            alertDialog.getWindow().setLayout(480, 533);
        }

        alertDialog.show();
    }

    /**
     * The positive button downloads entry position by its link and id. The toast reports only
     * whether downloadVideo queued the request, not whether the download finished, and an ad is
     * shown either way.
     */
    public void showDownloadDialog(final ArrayList<VideoResolution> arrayList, final int position) {
        Dialog mDialog = AlertDialogUtils.createFullDialog(FastInitialActivity.this, R.drawable.ic_launcher,
                R.string.title_down, R.string.yes_down, R.string.no_down, R.string.descript_down,
                new AlertDialogUtils.IOnDialogListener() {

                    @Override
                    public void onClickButtonPositive() {
                        if (downloadVideo(arrayList.get(position).getLink(), arrayList.get(position).getIdVideo())) {
                            Toast.makeText(getApplicationContext(), "Downloading video! Please wait for a moment!", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Download failed!", Toast.LENGTH_LONG).show();
                        }
                        StartAppAd.showAd(getApplicationContext());

                    }

                    @Override
                    public void onClickButtonNegative() {

                    }
                });

        mDialog.setCanceledOnTouchOutside(true);
        // Returning false leaves key handling alone, so back still cancels the dialog through
        // setCancelable(true).
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        mDialog.setCancelable(true);
        mDialog.show();

    }

    /**
     * The positive button deletes the checked videos through the fragment; both buttons then show
     * an ad.
     */
    private void deleteVideoDialog() {
        Dialog mDialog = AlertDialogUtils.createFullDialog(FastInitialActivity.this, R.drawable.ic_launcher, R.string.title_del,
                R.string.yes_del, R.string.no_del, R.string.descript_del,
                new AlertDialogUtils.IOnDialogListener() {

                    @Override
                    public void onClickButtonPositive() {
                        mFastDownloadFragment.deleteVideo();
                        StartAppAd.showAd(getApplicationContext());
                    }

                    @Override
                    public void onClickButtonNegative() {
                        StartAppAd.showAd(getApplicationContext());
                    }
                });

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
        mDialog.setCancelable(true);
        mDialog.show();
    }


    /**
     * Any exception while building or queueing the request is caught and reported as false; true
     * means only that DownloadManager accepted the request.
     */
    public boolean downloadVideo(String vid_url, String vid_id) {
        try {
            // getExternalStorageDirectory concatenated with the folder name and a trailing
            // separator; mkdir creates just this single level.
            String mBaseFolderPath = Environment.getExternalStorageDirectory() + File.separator
                    + "DownloadAll" + File.separator;
            if (!new File(mBaseFolderPath).exists()) {
                new File(mBaseFolderPath).mkdir();
            }
            // The checks run in this order, so a link containing both ".mp4" and ".3gp" is saved
            // as .mp4. The file is named after vid_id inside the DownloadAll folder on external
            // storage. A link with none of the three leaves no path, and the request fails.
            filePath = null;
            if (vid_url.contains(".mp4")) {
                filePath = "file://" + mBaseFolderPath + "/" + vid_id + ".mp4";
            } else if (vid_url.contains(".3gp")) {
                filePath = "file://" + mBaseFolderPath + "/" + vid_id + ".3gp";
            } else if (vid_url.contains(".avi")) {
                filePath = "file://" + mBaseFolderPath + "/" + vid_id + ".avi";
            }

            Uri downloadUri = Uri.parse(vid_url);
            DownloadManager.Request req = new DownloadManager.Request(
                    downloadUri);
            req.setDestinationUri(Uri.parse(filePath));
            // The notification stays visible while downloading and after it completes.
            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // The returned download id is not kept; completion arrives as the
            // ACTION_DOWNLOAD_COMPLETE broadcast handled by the registered receiver.
            dm.enqueue(req);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates a new dialog on every call and overwrites the previous reference. Back can cancel
     * it, but touching outside cannot.
     */
    public void setUpLoadingDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setTitle("");
        mProgressDialog.setMessage("Loading data. Please wait...");
        mProgressDialog.show();
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(true);
    }

    public void setUpDismissLoading() {
        // Dismisses only the most recent dialog from setUpLoadingDialog, which must have run first
        // because mProgressDialog starts as null.
        mProgressDialog.dismiss();
    }
}
