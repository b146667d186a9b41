/*
 * Connects a DeeplearingSubjectFragment to the views of its inflated layout and clears those links
 * again later. bind looks up each view id in source through the Finder, casts it to the type of
 * the matching field and stores it on the target. For eleven of the views it also installs a
 * listener that passes the clicked view to the target's single onClick method, which tells the
 * views apart by id. unbind must follow bind and sets every field bind assigned back to null.
 */
package com.xh.acldstu.module.deeplearning.ui.impl;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.xh.acldstu.R;

/**
 * The type parameter lets one binder fill the fragment or any subclass of it; bind writes the
 * fields directly, so they cannot be private.
 */
public class DeeplearingSubjectFragment$$ViewBinder<T extends DeeplearingSubjectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each castView result goes into its own field, so
    // reusing it loses nothing.
    View view;
    // ButterKnife's findRequiredView throws when the id is absent from source, and the quoted text
    // names the field in that error, so a layout missing any of these ids fails at bind time
    // rather than later with a null field.
    view = finder.findRequiredView(source, R.id.cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.cardView, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.ivSubjectBg, "field 'ivSubjectBg'");
    target.ivSubjectBg = finder.castView(view, R.id.ivSubjectBg, "field 'ivSubjectBg'");
    view = finder.findRequiredView(source, R.id.llTopicCount, "field 'llTopicCount'");
    target.llTopicCount = finder.castView(view, R.id.llTopicCount, "field 'llTopicCount'");
    view = finder.findRequiredView(source, R.id.tvRemainingTopicCount, "field 'tvRemainingTopicCount'");
    target.tvRemainingTopicCount = finder.castView(view, R.id.tvRemainingTopicCount, "field 'tvRemainingTopicCount'");
    view = finder.findRequiredView(source, R.id.llStartDoTopic, "field 'llStartDoTopic'");
    target.llStartDoTopic = finder.castView(view, R.id.llStartDoTopic, "field 'llStartDoTopic'");
    // The description names both a field and a method because this view is stored and also made
    // clickable; the click-only lookup below names only the method.
    view = finder.findRequiredView(source, R.id.tvStartDoTopic, "field 'tvStartDoTopic' and method 'onClick'");
    target.tvStartDoTopic = finder.castView(view, R.id.tvStartDoTopic, "field 'tvStartDoTopic'");
    // DebouncingOnClickListener from ButterKnife drops a click that follows another too quickly,
    // then calls doClick, which forwards the same view to target.onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivWrongHistory, "field 'ivWrongHistory' and method 'onClick'");
    target.ivWrongHistory = finder.castView(view, R.id.ivWrongHistory, "field 'ivWrongHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvWrongHistory, "field 'tvWrongHistory' and method 'onClick'");
    target.tvWrongHistory = finder.castView(view, R.id.tvWrongHistory, "field 'tvWrongHistory'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivWrongBook, "field 'ivWrongBook' and method 'onClick'");
    target.ivWrongBook = finder.castView(view, R.id.ivWrongBook, "field 'ivWrongBook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvWrongBook, "field 'tvWrongBook' and method 'onClick'");
    target.tvWrongBook = finder.castView(view, R.id.tvWrongBook, "field 'tvWrongBook'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivKnowledgeMap, "field 'ivKnowledgeMap' and method 'onClick'");
    target.ivKnowledgeMap = finder.castView(view, R.id.ivKnowledgeMap, "field 'ivKnowledgeMap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvKnowledgeMap, "field 'tvKnowledgeMap' and method 'onClick'");
    target.tvKnowledgeMap = finder.castView(view, R.id.tvKnowledgeMap, "field 'tvKnowledgeMap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvWrongRange, "field 'tvWrongRange' and method 'onClick'");
    target.tvWrongRange = finder.castView(view, R.id.tvWrongRange, "field 'tvWrongRange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.llKnowledgeMap, "field 'llKnowledgeMap' and method 'onClick'");
    target.llKnowledgeMap = finder.castView(view, R.id.llKnowledgeMap, "field 'llKnowledgeMap'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ivWrongRange, "field 'ivWrongRange' and method 'onClick'");
    target.ivWrongRange = finder.castView(view, R.id.ivWrongRange, "field 'ivWrongRange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // The layout id shade_layer differs from the field name flShadeLayer; the binding follows the
    // id given in the field's @Bind annotation.
    view = finder.findRequiredView(source, R.id.shade_layer, "field 'flShadeLayer'");
    target.flShadeLayer = finder.castView(view, R.id.shade_layer, "field 'flShadeLayer'");
    // llWrongHistory only gets a click listener and no field, so unbind has nothing to clear for
    // it and onClick is its only use.
    view = finder.findRequiredView(source, R.id.llWrongHistory, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears each of the sixteen fields set in bind so the fragment stops holding views after its
   * view is torn down; the click listeners stay attached to those views.
   */
  @Override
  public void unbind(T target) {
    target.cardView = null;
    target.ivSubjectBg = null;
    target.llTopicCount = null;
    target.tvRemainingTopicCount = null;
    target.llStartDoTopic = null;
    target.tvStartDoTopic = null;
    target.ivWrongHistory = null;
    target.tvWrongHistory = null;
    target.ivWrongBook = null;
    target.tvWrongBook = null;
    target.ivKnowledgeMap = null;
    target.tvKnowledgeMap = null;
    target.tvWrongRange = null;
    target.llKnowledgeMap = null;
    target.ivWrongRange = null;
    target.flShadeLayer = null;
  }
}
