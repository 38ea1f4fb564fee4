/*
 * Sets up a StatementComponent with its resource resolver and media player, and splits its work
 * across threads. The constructor's init_ sets both services and binds the views from rootView.
 * Calls that change views are posted to the main thread through mainHandler. loadResource runs on
 * BackgroundExecutor. Because base loadResource calls the overridden setAudioLoading,
 * setImageLoading, playAudio and showImage, its work on views is posted back to the main thread.
 * The superX methods give the posted tasks access to the base versions.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixtavio.android.children.service.ResourceManagerService;
import com.ixtavio.android.children.view.ViewHelper;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Layout component used to display a question statement.
 */
public final class StatementComponent_ extends StatementComponent {

  private boolean initialized = false;
  
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  /**
   * Bound to the main looper, so posted tasks run on the UI thread in the order they were posted.
   */
  private Handler mainHandler = new Handler(Looper.getMainLooper());

 

  public StatementComponent_(Context context, View rootView) {
    super(context, rootView);
    init_();
   
  }
  
  /**
   * Built in code rather than inflated, so onFinishInflate is called by hand to send the
   * view-changed notice once.
   */
  public static StatementComponent build(Context context, View rootView){

    StatementComponent_ component = new StatementComponent_(context, rootView);
    component.onFinishInflate();
    return component;
    
  }


  @Override
  public void onFinishInflate() {
    if (!initialized) {
      initialized = true;
    // View's findViewById is final and generic, so the HasViews is a reference to it.
    onViewChangedNotifier_.notifyViewChanged(this::findViewById);
    }
    super.onFinishInflate();
    
  }
  
  private void init_(){
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    
    // Both services are set in the constructor, before any resource can be loaded or played.
    resourceResolver = ResourceManagerService.getInstance(getContext());
    
    mediaPlayer = ViewHelper.getMediaPlayerManager(getContext());

    bindViews();
    
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public void setImageLoading(final boolean loading) {
    // The change happens later on the UI thread, not when this returns, so background code can
    // call it.
    mainHandler.post(new ImageLoadingTask(this, loading));
  }

  @Override
  public void setAudioLoading(final boolean loading) {
    mainHandler.post(new AudioLoadingTask(this , loading));
  }

  @Override
  public void playAudio(final Uri audioUri) {
    mainHandler.post(new AudioUriTask(this , audioUri));
  }

  @Override
  public void hideContent() {
    // Deferred like the others, so isLoading stays unchanged until the posted task runs.
    mainHandler.post(new ResetTask(this));
  }

  @Override
  public void showImage(final Uri imageUri) {
    mainHandler.post(new ImageUriTask(this,imageUri));
  }

  @Override
  public void loadResource(ResourceLite resource, boolean isAudio) {
    // Only resolving the Uri runs off the main thread; its results come back through the posted
    // overrides.
    BackgroundExecutor.execute(new ResourceLoadTask(this , "" , 0 , "" , resource , isAudio));    
  }

  // Base implementations, run by the posted tasks and the background task
  void superSetImageLoading(boolean loading) {
    super.setImageLoading(loading);
  }

  void superSetAudioLoading(boolean loading) {
    super.setAudioLoading(loading);
  }

  void superPlayAudio(Uri audioUri) {
    super.playAudio(audioUri);
  }

  void superHideContent() {
    super.hideContent();
  }

  void superShowImage(Uri imageUri) {
    super.showImage(imageUri);
  }

  void superLoadResource(ResourceLite resource, boolean isAudio) {
    super.loadResource(resource, isAudio);
  }

 
 

}
