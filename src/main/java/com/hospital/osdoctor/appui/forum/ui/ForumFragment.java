/*
 * Shows a banner of hospital images above a paged list of articles inside a SmartRefreshLayout.
 * initThing sets up the list and the refresh callbacks, then loads the banner and the first page.
 * Pull-to-refresh reloads the banner, clears the list and starts again at page 1, while load-more
 * advances page and appends the next page. Both requests read the user id and hospital id from
 * SPUtils, and their subscriptions go into the fragment's composite disposable.
 */
package com.hospital.osdoctor.appui.forum.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.banner.BannerList;
import com.hospital.osdoctor.appui.forum.adapter.ArticAdapter;
import com.hospital.osdoctor.appui.forum.bean.ArticleList;
import com.hospital.osdoctor.appui.interrogation.adapter.BannerAdapter;
import com.hospital.osdoctor.appui.service.DoUrlFactory;
import com.hospital.osdoctor.base.BaseFragment;
import com.hospital.osdoctor.base.adapter.RecycleViewDivider;
import com.hospital.osdoctor.https.BaseModel;
import com.hospital.osdoctor.https.BaseObserver;
import com.hospital.osdoctor.https.HttpRequest;
import com.hospital.osdoctor.https.SchedulerProvider;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumFragment extends BaseFragment {
    /**
     * Query parameters reused by every artList call; each call overwrites all four keys before
     * sending.
     */
    private Map<String, String> map = new HashMap<>();
    private BannerAdapter bannerAdapter;
    /**
     * Page number of the next article request, starting at 1. Load-more increments it before the
     * request, and onFailure takes it back.
     */
    private int page = 1;
    private ArticAdapter articAdapter;

    @BindView(R.id.title_ap)
    TextView title_ap;
    @BindView(R.id.forum_layout)
    SmartRefreshLayout forum_layout;
    @BindView(R.id.forum_banner)
    BGABanner forum_banner;
    @BindView(R.id.forum_rv)
    RecyclerView forum_rv;

    @Override
    protected int getLayoutId() {
        return R.layout.forum_fragment;
    }

    @Override
    protected void initThing(Bundle savedInstanceState) {
        title_ap.setText("健康讲堂");
        // initRY must run before artList, since the success callback adds to articAdapter, which
        // initRY creates.
        initRY();
        banner();
        artList();
    }

    private void initRY() {
        forum_rv.addItemDecoration(new RecycleViewDivider(
                getActivity(), RecyclerView.VERTICAL, ConvertUtils.dp2px(0.5f), getResources().getColor(R.color.june_line)));
        articAdapter = new ArticAdapter(getActivity());
        forum_rv.setAdapter(articAdapter);

        //上拉下拉，只有在smartrefreshlayout里面才有！！！
        forum_layout.setOnRefreshListener(refreshLayout -> {
            banner();
            // Cleared before the request so the first page replaces the old items instead of being
            // appended after them.
            articAdapter.getList().clear();
            page = 1;
            artList();
            // The spinner ends after a fixed delay, not when the requests complete.
            forum_layout.finishRefresh(1000);
        });
        //加载更多
        forum_layout.setOnLoadMoreListener(refreshLayout -> {
            // With page 3 loaded, load-more asks for page 4; if that request fails, onFailure sets
            // page back to 3.
            page = page + 1;
            artList();
            forum_layout.finishLoadMore(1000);
        });
    }

    private void artList() {
        map.put("userId", SPUtils.getInstance().getString("EUId"));
        map.put("page", String.valueOf(page));
        map.put("size", "10");
        map.put("hospitalId", String.valueOf(SPUtils.getInstance().getInt("systemHospitalId")));
        HttpRequest.getInstance().getApiService().getArtList(map)
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<List<ArticleList>>>() {
                    @Override
                    protected void onSuccess(BaseModel<List<ArticleList>> baseModel) throws Exception {
                        // After a refresh the list was emptied first, so this page becomes the
                        // first rows; after load-more it follows the earlier pages.
                        articAdapter.addDatas(baseModel.getData());
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkErr) throws Exception {
                        // The page was not loaded, so the next load-more asks for it again.
                        page = page - 1;
                    }
                });
    }

    public static ForumFragment newInstance() {
        return new ForumFragment();
    }

    private void banner() {
        HttpRequest.getInstance().getApiService().getBannerList("1", SPUtils.getInstance().getInt("systemHospitalId"))
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new BaseObserver<BaseModel<List<BannerList>>>() {
                    @Override
                    protected void onSuccess(BaseModel<List<BannerList>> baseModel) throws Exception {
                        setBanner(baseModel.getData());
                    }

                    @Override
                    protected void onDisposable(Disposable disposable) {
                        getListCompositeDisposable().add(disposable);
                    }

                    // Failures are ignored, so the banner keeps whatever it showed before.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkErr) throws Exception {

                    }
                });
    }

    private void setBanner(List<BannerList> data) {
        //判断轮播
        if (data != null && data.size() > 1) {
            // A null list, an empty list or a single image does not auto-play; two or more images
            // do.
            forum_banner.setAutoPlayAble(true);//判断设置的图片数量
        } else {
            forum_banner.setAutoPlayAble(false);
        }

        bannerAdapter = new BannerAdapter();
        forum_banner.setAdapter(bannerAdapter);
        // The null third argument passes no tip texts for the pages.
        forum_banner.setData(R.layout.banner_item, data, null);
        // Tapping a page opens its target URL; a null model passes a null URL to gotoWebNow.
        forum_banner.setDelegate((BGABanner.Delegate<RelativeLayout, BannerList>) (banner, itemView, model, position) ->
                DoUrlFactory.gotoWebNow(getActivity(), model != null ? model.getImageDoUrl() : null));
    }
}
