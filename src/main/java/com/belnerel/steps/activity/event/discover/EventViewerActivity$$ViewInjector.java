/*
 * Binds the viewer activity's social-bar views (like, comment, favorite and copy controls) by
 * resource id into its fields. The parent detail activity's fields are bound first. reset clears
 * the same fields in the same parent-first order. Each lookup uses findRequiredView, which fails
 * with the quoted field description when the source has no view with that id.
 */
package com.belnerel.steps.activity.event.discover;

import butterknife.ButterKnife;

import com.belnerel.steps.R;
import com.belnerel.steps.activity.event.EventDetailActivity$$ViewInjector;

public class EventViewerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.belnerel.steps.activity.event.discover.EventViewerActivity target, Object source) {
    // The parent injector runs first so every inherited field is set before the viewer's own
    // lookups run.
    EventDetailActivity$$ViewInjector.inject(finder, target, source);
    target.llEventSocial = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_event_social, "field 'llEventSocial'");
    target.llEventCopy = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_copy_event, "field 'llEventCopy'");
    target.ivEventCopy = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_copy_event, "field 'ivEventCopy'");
    target.llLikes = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_likes, "field 'llLikes'");
    target.ivLikes = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_likes, "field 'ivLikes'");
    target.ivComment = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_comment, "field 'ivComment'");
    target.tvComment = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_comment, "field 'tvComment'");
    target.llComment = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_comment, "field 'llComment'");
    target.ivCollection = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_collection, "field 'ivCollection'");
    target.llCollection = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.ll_collection, "field 'llCollection'");
    target.tvLikes = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_likes, "field 'tvLikes'");
  }

  public static void reset(com.belnerel.steps.activity.event.discover.EventViewerActivity target) {
    // The parent reset runs first, then each viewer field is nulled so the activity keeps no
    // reference to views from a torn-down layout.
    EventDetailActivity$$ViewInjector.reset(target);
    target.llEventSocial = null;
    target.llEventCopy = null;
    target.ivEventCopy = null;
    target.llLikes = null;
    target.ivLikes = null;
    target.ivComment = null;
    target.tvComment = null;
    target.llComment = null;
    target.ivCollection = null;
    target.llCollection = null;
    target.tvLikes = null;
  }
}
