/*
 * Holds one article row. The view fields are looked up from the inflated row, and setHolder fills
 * them from the item's ArticleDO. It also makes the whole row open the article URL in a web page
 * through DoUrlFactory.
 */
package com.hospital.osdoctor.appui.forum.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hospital.osdoctor.R;
import com.hospital.osdoctor.appui.forum.bean.ArticleList;
import com.hospital.osdoctor.appui.service.DoUrlFactory;
import com.hospital.osdoctor.base.adapter.BaseRvHolder;
import com.hospital.osdoctor.utils.glide.XGlide;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import org.raphets.roundimageview.RoundImageView;

public class ArticHolder extends BaseRvHolder {
    /**
     * These initializers run after the BaseRvHolder constructor returns, so the lookups happen
     * once per holder, after super(itemView).
     */
    public TextView artic_title = (TextView) findViewById(R.id.artic_title);
    public TextView artic_time = (TextView) findViewById(R.id.artic_time);
    public TextView artic_content = (TextView) findViewById(R.id.artic_content);
    public RoundImageView artic_iv = (RoundImageView) findViewById(R.id.artic_iv);
    public RelativeLayout artic_rl = (RelativeLayout) findViewById(R.id.artic_rl);

    public ArticHolder(View itemView) {
        super(itemView);
    }

    public static ArticHolder newInstance(ViewGroup parent, int layoutId) {
        // Inflated with attachToRoot false so the RecyclerView attaches the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new ArticHolder(view);
    }

    @SuppressLint("CheckResult")
    public void setHolder(Context context, ArticleList articleList) {
        artic_title.setText(articleList.getArticleDO().getTitle());
        artic_content.setText(articleList.getArticleDO().getBriefIntro());
        artic_time.setText(articleList.getArticleDO().getGmtCreate());
        XGlide.loadImageByUrl(artic_iv, articleList.getArticleDO().getCoverImage());
        // throttleFirst keeps only the first click in each one-second window, so a quick double
        // tap opens the page once.
        RxView.clicks(artic_rl)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(o -> DoUrlFactory.gotoWebNow(context, articleList.getArticleDO().getArticleUrl()));
    }
}
