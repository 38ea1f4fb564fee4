/*
 * Once its views are bound, initViews reads each resource of the answer: text is shown at once,
 * while images and sounds go through loadResource and the ResourceManager. Taps on the foreground
 * toggle the selection and notify the QuestionListener, and the expand icon toggles expansion for
 * the OnAnswerExpandedListener. Sound plays through a MediaPlayerManager that reports back through
 * onMediaReady. After validation, reveal and hide mark the answer; hide also serves the fragment's
 * hint. release frees the player and the bitmap.
 */
package com.ixtavio.android.children.view.question.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtavio.android.children.service.ResourceManager;
import com.ixtavio.android.children.utils.HtmlTextUtils;
import com.ixtavio.android.children.utils.ImageUtils;
import com.ixtavio.android.children.view.MediaPlayerManager;
import com.ixtavio.android.children.view.ViewHelper;
import com.ixtavio.android.children.view.question.QuestionCallback;
import com.ixtavio.android.children.view.question.QuestionListener;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.AnswerLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;

import java.io.File;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

/**
 * One answer of a multiple-choice question: its text, image and sound. A tap on it selects or
 * unselects it; once validated it shows a stamp, right or wrong, when it was selected.
 */
public class AnswerComponent extends RelativeLayout implements QuestionCallback {

    public interface OnAnswerExpandedListener {
        void onAnswerExpanded(AnswerComponent component);
    }

    protected View loadingImage;
    protected ImageView expandImage;
    protected Button pauseButton;
    protected ImageView stampImage;
    protected Button playButton;
    protected RelativeLayout foreground;
    protected TextView answerText;
    protected ImageView answerImage;
    protected View zoneColorBackground;
    protected ProgressBar audioLoadingProgress;

    protected ResourceManager resourceManagerService;
    protected ViewHelper viewHelper;

    private final AnswerLite answer;
    /**
     * Some answer of the question has a sound: the play button shows once the sound is loaded.
     */
    private final boolean withAudio;
    /**
     * The stamp is shown as it is, without its stamping animation.
     */
    private final boolean alreadyDraw;

    /**
     * Taken from ViewHelper in initViews, so playAudio, pauseAudio and release need initViews to
     * have run first.
     */
    private MediaPlayerManager mediaPlayer;
    private Uri audioUri;
    private Bitmap answerBitmap;
    /**
     * The zone's original background, saved in initViews before any selection so that unselecting
     * can restore it.
     */
    private Drawable zoneBackground;
    /**
     * Flipped only by toggleSelection; reveal and hide read it to choose between a stamp and a
     * marking.
     */
    private boolean selected;
    private boolean expanded;
    private OnAnswerExpandedListener onAnswerExpandedListener;
    private QuestionListener questionListener;

    public AnswerComponent(Context context, AnswerLite answer, Boolean withAudio, Boolean alreadyDraw) {
        super(context);
        this.answer = answer;
        this.withAudio = withAudio;
        this.alreadyDraw = alreadyDraw;
    }

    /**
     * Runs once the views are bound: shows the text and starts loading the image and the sound.
     */
    protected void initViews() {
        mediaPlayer = ViewHelper.getMediaPlayerManager(getContext());
        zoneBackground = zoneColorBackground.getBackground();
        // Resources are handled in list order. With several TEXT resources the last one's text
        // stays, and any other format is skipped.
        for (ResourceLite resource : answer.getResources()) {
            String format = resource.getFormat();
            if ("TEXT".equals(format)) {
                answerText.setText(HtmlTextUtils.fromHtmlWithFace(getContext(), resource.getText(), true));
                answerText.setVisibility(VISIBLE);
            } else if ("IMAGE".equals(format)) {
                // The image spinner stays until displayImage clears it, so it remains shown when
                // the resource has no local URI.
                setImageLoading(true);
                loadResource(resource, false);
            } else if ("AUDIO".equals(format) || "MP4_AUDIO".equals(format)) {
                // The audio spinner is cleared only by loadAudio, so it too remains when no URI is
                // found.
                setAudioLoading(true);
                loadResource(resource, true);
            }
        }
    }

    /**
     * Resolves the resource to a local file, downloading it if needed, then shows the image or
     * keeps the sound. Runs in the background: views change only through the posting overrides.
     */
    public void loadResource(ResourceLite resource, boolean isAudio) {
        setLoading(true);
        // A resource without a uid is looked up by its URL instead; either one becomes the key for
        // getResourceUri.
        String uid = resource.getUid() == null ? resourceManagerService.getResourceUrl(resource) : resource.getUid();
        Uri uri = resourceManagerService.getResourceUri(uid);
        // A null URI leaves the image or sound unset; the answer still becomes selectable again
        // below.
        if (uri != null) {
            if (isAudio) {
                loadAudio(uri);
            } else {
                displayImage(uri);
            }
        }
        setLoading(false);
    }

    /**
     * While a resource loads, the answer cannot be chosen.
     */
    public void setLoading(boolean isLoading) {
        // Disabling the foreground blocks the tap that would select the answer. Each loadResource
        // re-enables it when it ends, so with two resources the first one to finish makes the
        // answer selectable.
        foreground.setEnabled(!isLoading);
    }

    public void setImageLoading(boolean isLoading) {
        loadingImage.setVisibility(isLoading ? VISIBLE : GONE);
    }

    public void setAudioLoading(boolean isLoading) {
        audioLoadingProgress.setVisibility(isLoading ? VISIBLE : GONE);
    }

    /**
     * An image can be expanded over the other answers.
     */
    public void displayImage(Uri pathImage) {
        setImageLoading(false);
        // A null bitmap leaves the image hidden and no expand icon shown, even though the spinner
        // has been removed.
        answerBitmap = ImageUtils.decodeFile(new File(pathImage.getPath()));
        if (answerBitmap != null) {
            answerImage.setImageBitmap(answerBitmap);
            answerImage.setVisibility(VISIBLE);
            setExpandVisible(true);
        }
    }

    public void loadAudio(Uri uri) {
        audioUri = uri;
        setAudioLoading(false);
        // audioUri is kept for playAudio; the play button shows only when withAudio is set.
        setPlayVisible(withAudio);
    }

    public void playAudio() {
        // Passing this makes the player call onMediaReady on both start and stop.
        mediaPlayer.play(audioUri, this);
    }

    public void pauseAudio() {
        mediaPlayer.stop();
    }

    @Override
    public void onMediaReady() {
        // One callback covers both events, so the player's current state decides which buttons to
        // show.
        if (mediaPlayer.isPlaying()) {
            onPlaybackStarted();
        } else {
            onPlaybackFinished();
        }
    }

    public void onPlaybackStarted() {
        setPlayVisible(false);
        setPauseVisible(true);
    }

    public void onPlaybackFinished() {
        setPauseVisible(false);
        // After playback the play button comes back only when withAudio is set, as in loadAudio.
        setPlayVisible(withAudio);
    }

    public void setPlayVisible(boolean visible) {
        playButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPauseVisible(boolean visible) {
        pauseButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setExpandVisible(boolean visible) {
        expandImage.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The foreground takes the taps that select the answer.
     */
    public void setForegroundVisible(boolean visible) {
        foreground.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A tap on the answer selects it, a second one unselects it.
     */
    public void toggleSelection() {
        selected = !selected;
        if (selected) {
            zoneColorBackground.setBackgroundResource(R.color.answer_selected);
        } else {
            zoneColorBackground.setBackground(zoneBackground);
        }
        // The listener hears both selecting and unselecting; QuestionFragment then re-reads
        // hasSelection, so unselecting the only chosen answer disables validate again.
        if (questionListener != null) {
            questionListener.onAnswerSelected(this);
        }
    }

    /**
     * The expanded answer covers the answers area; the listener hides or shows the others.
     */
    public void toggleExpanded() {
        expanded = !expanded;
        // The icon turns upside down while expanded and returns to 0 when collapsed.
        expandImage.setRotation(expanded ? 180 : 0);
        if (onAnswerExpandedListener != null) {
            onAnswerExpandedListener.onAnswerExpanded(this);
        }
    }

    /**
     * A correct answer once validated: stamped right if chosen, else marked as the one to choose.
     */
    public void reveal() {
        // Hiding the foreground ends selection, since later taps no longer reach toggleSelection.
        setForegroundVisible(false);
        if (selected) {
            stampImage.setImageResource(R.drawable.answer_stamp_right);
            drawStamp(stampImage, alreadyDraw);
        } else {
            // An unchosen correct answer gets the right-answer colour, which shows the child the
            // one to pick.
            zoneColorBackground.setBackgroundResource(R.color.answer_right);
        }
    }

    /**
     * A wrong answer once validated: stamped wrong if chosen, else faded.
     */
    public void hide() {
        setForegroundVisible(false);
        if (selected) {
            stampImage.setImageResource(R.drawable.answer_stamp_wrong);
            drawStamp(stampImage, alreadyDraw);
        } else {
            // An unchosen wrong answer fades to 40% opacity; QuestionFragment's applyHint uses
            // this path to take a wrong choice away.
            setAlpha(0.4f);
        }
    }

    /**
     * Shows the stamp, pressed down from twice its size unless it is already drawn.
     */
    public void drawStamp(View stamp, boolean alreadyDraw) {
        stamp.setVisibility(VISIBLE);
        // Example: when not already drawn, the stamp starts at 2x and shrinks to 1x in 300 ms;
        // when already drawn, it appears at 1x at once.
        if (!alreadyDraw) {
            stamp.setScaleX(2f);
            stamp.setScaleY(2f);
            stamp.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
    }

    public void release() {
        mediaPlayer.release();
        // The image view drops the bitmap before it is recycled, so it never draws a recycled
        // bitmap.
        answerImage.setImageDrawable(null);
        if (answerBitmap != null) {
            answerBitmap.recycle();
            // Clearing the field keeps a second release from recycling the bitmap twice.
            answerBitmap = null;
        }
    }

    public AnswerLite getAnswer() {
        return answer;
    }

    public boolean isAnswerSelected() {
        return selected;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setOnAnswerExpandedListener(OnAnswerExpandedListener listener) {
        this.onAnswerExpandedListener = listener;
    }

    public void setQuestionListener(QuestionListener listener) {
        this.questionListener = listener;
    }
}
