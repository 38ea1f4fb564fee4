/*
 * Shows a question statement as text or an image, with an optional audio track played through
 * mediaPlayer. The subclass StatementComponent_ sets mediaPlayer and resourceResolver and calls
 * bindViews. bindControls must come after bindViews, because resetState touches both the bound
 * views and the controls. showResources walks the resources by their format string. Audio turns
 * audioEnabled on and is loaded. Images get their stretch applied and are loaded. Text is rendered
 * from HTML. Other formats are ignored. loadResource turns a uid or URL into a Uri, then either
 * plays it or decodes and shows it.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixtavio.android.children.service.ResourceManager;
import com.ixtavio.android.children.utils.BitmapUtil;
import com.ixtavio.android.children.utils.HtmlTextUtils;
import com.ixtavio.android.children.utils.ViewUtil;
import com.ixtavio.android.children.view.MediaPlayerManager;
import com.ixtavio.android.children.view.question.QuestionCallback;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;

import java.io.File;
import java.util.List;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * Layout component used to display a question statement.
 */
public class StatementComponent extends LinearLayout implements QuestionCallback {

  protected TextView statementText;

  protected ImageView statementImage;

  protected Button playButton;
  protected Button secondButton;
  protected View loadingImage;
  protected ProgressBar audioLoadingBar;
  protected Bitmap statementBitmap;
  protected Uri audioUri;
  
  protected MediaPlayerManager mediaPlayer;
  protected ResourceManager resourceResolver;
  /**
   * Set true by hideContent and false once showResources has finished its loop.
   */
  protected boolean isLoading;
  /**
   * Set true by the first audio resource and never reset here. It gates updateButtons, triggerPlay
   * and the stop/release calls in release.
   */
  protected boolean audioEnabled = false;
  protected Context context;
  protected View rootView;

  public StatementComponent(Context context, View rootView) {
    super(context);
    this.context = context;
    this.rootView = rootView;
  }

  /**
   * Utilise la vue racine du composant pour récupérer les vues de l'énoncé : texte, image et
   * indicateur de chargement de l'image
   */
  void bindViews() {
    // rootView must contain these IDs; a missing one leaves its field null, and later visibility
    // calls then throw.
    statementText = (TextView) rootView.findViewById(R.id.statement_text);
    statementImage = (ImageView) rootView.findViewById(R.id.statement_image);
    loadingImage = rootView.findViewById(R.id.loading_image);
  }

  public void bindControls(ProgressBar loader, Button playButton, Button secondButton) {
    audioLoadingBar = loader;
    this.playButton = playButton;
    this.playButton.setOnClickListener(new PlayClickListener(this , this.playButton));
    this.secondButton = secondButton;
    this.secondButton.setOnClickListener(new StopClickListener(this));
    // resetState uses the play and second buttons, the image loader and the audio bar, so all of
    // them must be bound before this call.
    resetState();
  }

  private void resetState() {
    setPlayVisible(false);
    setSecondButtonVisible(false);
    setImageLoading(false);
    setAudioLoading(false);
  }

  public void showResources(List<ResourceLite> resources, Long fadeOutDurationOpt) {
    String format;

    for (ResourceLite resource : resources) {
      format = resource.getFormat();

      if (isMp4Audio(format) || isAudio(format)) {
        audioEnabled = true;
        loadResource(resource, true);
      }
      else if (isImage(format)) {
        // An image needs statementImage to be bound, since its layout params are edited in place.
        ViewGroup.LayoutParams params = statementImage.getLayoutParams();

        // Each of "xy", "y" and "x" makes the image fill its parent, using FIT_XY, CENTER_CROP or
        // FIT_CENTER in that order. A null or other stretch keeps the current params.
        if (resource.getStretch() != null) {
          switch (resource.getStretch()) {
          case "xy":
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            statementImage.setScaleType(ImageView.ScaleType.FIT_XY);
            statementImage.setLayoutParams(params);
            break;
          case "y":

            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            statementImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            statementImage.setLayoutParams(params);

            break;
          case "x":
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.MATCH_PARENT;
            statementImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            statementImage.setLayoutParams(params);
            break;
          default:
            break;
          }
        }

        loadResource(resource, false);
        // Text and image visibility are switched together, so whichever of the two comes last in
        // the list decides which one is shown.
        setTextOrImage(false);
      }
      else if (isText(format)) {
        setStatementText(resource.getText());
        setTextOrImage(true);
      }

    }

    isLoading = false;
    // The delay thread starts only for a non-null, non-zero duration, and that value is passed for
    // both of its arguments.
    if (fadeOutDurationOpt != null && fadeOutDurationOpt != 0) {
      new DelayedAutoPlayThread(this, fadeOutDurationOpt, fadeOutDurationOpt).start();
    }

  }

  protected void hideContent() {
    isLoading = true;
    resetState();

    statementImage.setVisibility(View.GONE);
    statementText.setVisibility(View.GONE);
  }

  private void setStatementText(String statementText) {
    
    // Null or empty text keeps the previous text, but the view is still invalidated.
    if (!TextUtils.isEmpty(statementText)) {
      this.statementText.setText(HtmlTextUtils.fromHtmlWithFace(getContext(), statementText,true));
      HtmlTextUtils.applyHtml(this.statementText, statementText);
    }

    this.statementText.invalidate();

  }

  private boolean isMp4Audio(String format) {
    return format.equals("MP4_AUDIO");
  }

  private boolean isAudio(String format) {
    return format.equals("AUDIO");
  }

  private boolean isText(String format) {
    return format.equals("TEXT");
  }

  private boolean isImage(String format) {
    return format.equals("IMAGE");
  }

  /**
   * Images narrower or wider than the view's measured width are scaled to that width. Before
   * measurement the limit is 0, so nothing is scaled.
   */
  public void setStatementImage(String imagePath) {
    Bitmap imageBitmap = BitmapUtil.decodeFile(new File(imagePath));
    int maxWidth = getMaxWidthQuestionStatementImage();

    // For example, with a measured width of 720, a 1080-wide bitmap is scaled to 720 and a
    // 720-wide one is shown as is. The width limit is set on BitmapUtil just before scaleToWidth,
    // which takes no width of its own.
    if (maxWidth > 0 && imageBitmap.getWidth() != maxWidth) {
      BitmapUtil.setMaxWidth(maxWidth);
      statementImage.setImageBitmap(BitmapUtil.scaleToWidth(imageBitmap));

    }
    else {
      statementImage.setImageBitmap(imageBitmap);
    }
  }

  public void setPlayVisible(boolean visible) {
    playButton.setVisibility(visible ? VISIBLE : GONE);
    if (!visible) {
      ViewUtil.hide(playButton);
    }
  }

  final void updateButtons() {
    // While playing, only the second button shows. Otherwise, with audio, only the play button
    // shows. With neither, both buttons keep their visibility.
    if (mediaPlayer.isPlaying()) {
      setPlayVisible(false);
      setSecondButtonVisible(true);
    }
    else if (audioEnabled) {
      setPlayVisible(true);
      setSecondButtonVisible(false);
    }
  }

  private void setTextOrImage(boolean isText) {
    statementText.setVisibility(isText ? VISIBLE : GONE);
    statementImage.setVisibility(isText ? GONE : VISIBLE);
  }

  public void release() {
    if (statementBitmap != null) {
      statementBitmap.recycle();
    }

    // The player is stopped and released only when this statement enabled audio.
    if (hasAudio()) {
      mediaPlayer.stop();
      mediaPlayer.release();
    }
  }

  private void setSecondButtonVisible(boolean visible) {
    secondButton.setVisibility(visible ? VISIBLE : GONE);
  }

  @Override
  public void onMediaReady() {
    updateButtons();
  }

  final void playMedia() {
    Log.i("StatementComponent", " playmedia" + audioUri);
    if (!mediaPlayer.isPlaying()) {
      // Passing this as the callback is what brings onMediaReady, and so updateButtons, once the
      // media is ready.
      mediaPlayer.play(this.audioUri, this);
    }
  }

  public void setImageLoading(boolean loading) {
    int visibility = loading ? VISIBLE : GONE;
    loadingImage.setVisibility(visibility);
  }

  public void setAudioLoading(boolean loading) {
    int visibility = loading ? VISIBLE : GONE;
    audioLoadingBar.setVisibility(visibility);
  }

  public boolean hasAudio() {
    return audioEnabled;
  }

  public void setAudioUri(Uri audioUri) {

    Log.i("STATEMENT", "audioURI : " + audioUri);
    this.audioUri = audioUri;

  }

  /**
   * Load the question statement resource
   */
  protected void loadResource(ResourceLite resource, boolean isAudio) {
    if (isAudio) {
      setAudioLoading(true);
    }
    else {
      setImageLoading(true);
    }

    String resourceUid = resource.getUid();
    // The uid is preferred, and the resolver's URL is used only when the uid is null.
    String resourceToLoad = resourceUid == null ? resourceResolver.getResourceUrl(resource)
        : resourceUid;
    Uri resourceUri = resourceResolver.getResourceUri(resourceToLoad);

    // When no Uri resolves, nothing more runs, and the loading indicator switched on above stays
    // visible.
    if (resourceUri != null) {
      if (isAudio) {
        playAudio(resourceUri);
      }
      else {
        showImage(resourceUri);
      }
    }
  }

  protected void showImage(Uri imageUri) {
    setImageLoading(false);
    if (imageUri != null) {
      setStatementImage(imageUri.getPath());
    }
  }

  protected void playAudio(Uri audioUri) {
    this.audioUri = audioUri;
    setAudioLoading(false);
    setPlayVisible(true);

    // For audio reached from showResources, audioEnabled is already true, so the play button's
    // click handler runs straight away.
    triggerPlay();
  }

  public void triggerPlay() {
    if (audioEnabled) {
      playButton.callOnClick();
    }
  }

  /**
   * Retourne la limite de taille de l'iamge de la question
   */
  public int getMaxWidthQuestionStatementImage() {

    // Returns 0 while the image view is missing or not yet measured, which turns off scaling in
    // setStatementImage.
    int widthQuestionStatementImage = 0;
    if(statementImage != null){
      Log.d("StatementComponent", "statementImage : " + statementImage);
      widthQuestionStatementImage = statementImage.getMeasuredWidth();
    }else{
      Log.d("StatementComponent", "statementImage null");
    }

    return widthQuestionStatementImage;
  }

}
