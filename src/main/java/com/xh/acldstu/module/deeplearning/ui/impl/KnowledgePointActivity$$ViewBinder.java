/*
 * Connects fourteen views of KnowledgePointActivity to its fields and hooks three of them to its
 * onClick method. bind looks each view up by id in source, casts it to the field type and assigns
 * it; for video_cover, play_icon and point_pritice it also installs a click listener that forwards
 * the clicked view to target.onClick. unbind nulls the same fourteen fields but leaves those
 * listeners on the views.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.acldstu.R;
import com.xh.acldstu.module.deeplearning.widget.CommonToolbar;

public class KnowledgePointActivity$$ViewBinder<T extends KnowledgePointActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView call fails when the id is missing, and castView fails on a type
        // mismatch; the text argument names the field in that failure.
        target.svScroll = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.svScroll, "field 'svScroll'"), R.id.svScroll, "field 'svScroll'");
        target.ctbToolBar = (CommonToolbar) finder.castView((View) finder.findRequiredView(source, R.id.tool_bar, "field 'ctbToolBar'"), R.id.tool_bar, "field 'ctbToolBar'");
        target.tvPointTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.point_title, "field 'tvPointTitle'"), R.id.point_title, "field 'tvPointTitle'");
        target.tvPointContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.point_content, "field 'tvPointContent'"), R.id.point_content, "field 'tvPointContent'");
        target.tvPointChain = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.point_chain, "field 'tvPointChain'"), R.id.point_chain, "field 'tvPointChain'");
        // One local is reused for the three views that also get a listener, because the same View
        // must both be cast into its field and be given the listener.
        View view;
        view = (View) finder.findRequiredView(source, R.id.video_cover, "field 'ivVideoCover' and method 'onClick'");
        target.ivVideoCover = (ImageView) finder.castView(view, R.id.video_cover, "field 'ivVideoCover'");
        // ButterKnife's DebouncingOnClickListener drops a click that arrives while an earlier
        // click from any such listener is still pending, so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is final so the anonymous listener can capture it; the clicked view is
                // passed on so onClick can switch on its id.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.play_icon, "field 'ivPlayIcon' and method 'onClick'");
        target.ivPlayIcon = (ImageView) finder.castView(view, R.id.play_icon, "field 'ivPlayIcon'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.duration = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.duration, "field 'duration'"), R.id.duration, "field 'duration'");
        target.tvVideoTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.video_title, "field 'tvVideoTitle'"), R.id.video_title, "field 'tvVideoTitle'");
        target.tvVideoDes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.video_des, "field 'tvVideoDes'"), R.id.video_des, "field 'tvVideoDes'");
        target.questions = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.questions, "field 'questions'"), R.id.questions, "field 'questions'");
        // This button is stored in the field named tvPointPritice and, like the two images above,
        // forwards its clicks to onClick.
        view = (View) finder.findRequiredView(source, R.id.point_pritice, "field 'tvPointPritice' and method 'onClick'");
        target.tvPointPritice = (Button) finder.castView(view, R.id.point_pritice, "field 'tvPointPritice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvHeaderKnowledgePointRecommend = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.header_knowledge_point_recommend, "field 'tvHeaderKnowledgePointRecommend'"), R.id.header_knowledge_point_recommend, "field 'tvHeaderKnowledgePointRecommend'");
        target.llKnowledgePointRecommend = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.knowledge_point_recommend, "field 'llKnowledgePointRecommend'"), R.id.knowledge_point_recommend, "field 'llKnowledgePointRecommend'");
    }

    @Override
    public void unbind(T target) {
        // The listeners set in bind stay on the views and keep their reference to target after
        // these fields are cleared.
        target.svScroll = null;
        target.ctbToolBar = null;
        target.tvPointTitle = null;
        target.tvPointContent = null;
        target.tvPointChain = null;
        target.ivVideoCover = null;
        target.ivPlayIcon = null;
        target.duration = null;
        target.tvVideoTitle = null;
        target.tvVideoDes = null;
        target.questions = null;
        target.tvPointPritice = null;
        target.tvHeaderKnowledgePointRecommend = null;
        target.llKnowledgePointRecommend = null;
    }
}
