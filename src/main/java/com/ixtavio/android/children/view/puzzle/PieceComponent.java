/*
 * Builds the on-screen view of one puzzle piece inside a LinearLayout, sized as the piece's width
 * and height scaled by widthPercent and heightPercent over 100. The constructor shuffles the
 * resources and, from the first one, either binds text into an AutoResizeTextView or loads an
 * image; a piece with no resources and type 3 gets a GeometricShapeDrawer instead. Images come
 * either from the inner ImageLoadTask, which resolves a local Uri through the ResourceManager and
 * decodes the file, or from Picasso, which delivers to this view as its Target. The relative
 * position and rotation are only stored here and read back through the getters.
 */
package com.ixtavio.android.children.view.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixtavio.android.children.service.ResourceManager;
import com.ixtavio.android.children.utils.HtmlTextUtils;
import com.ixtavio.android.children.utils.ImageUtils;
import com.ixtavio.android.children.view.AutoResizeTextView;
import com.ixtavio.android.children.view.GeometricShapeDrawer;
import com.ixtavio.android.children.view.question.QuestionTouchListener;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.PieceLite;
import com.ixtavio.lms.app.mobile.shared.teachingmaterial.impl.ResourceLite;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * View corresponding to a puzzle piece. If the piece has resources, one of them
 * is displayed, otherwise a piece of type 3 is drawn as a geometric shape.
 * Sizes are computed from the piece size and <code>widthPercent</code> and <code>heightPercent</code>.
 */
public class PieceComponent extends LinearLayout implements Target {

    private final PieceLite piece;
    private final ResourceManager resourceService;
    private final ProgressBar loadingBar;
    /**
     * Percentages applied to the piece size; for example a piece width of 200 with widthPercent 50
     * gives (int) (200 * 50 / 100) = 100 pixels.
     */
    private final Float widthPercent;
    private final Float heightPercent;

    /**
     * Null until setRelativePosition is called; this class only stores them.
     */
    private Float relativeX;
    private Float relativeY;
    private Float relativeRotation;

    /**
     * Set while a local image load runs and cleared once that load returns a non-null Uri.
     */
    private ImageLoadTask loadTask;
    /**
     * Bitmap decoded from a local file; only this one is released by recycleBitmap, not the bitmap
     * Picasso delivers.
     */
    private Bitmap answerBitmap;

    public PieceComponent(Context context, PieceLite piece, ResourceManager androidManager, Float widthPercent, Float heightPercent) {
        super(context);
        this.piece = piece;
        this.resourceService = androidManager;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
        loadingBar = new ProgressBar(context);
        loadingBar.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The loading bar is added only when there is a resource; bindText, ImageLoadTask on
        // completion and Picasso on success hide it.
        final List<ResourceLite> resources = piece.getResources();
        if (resources != null && resources.size() > 0) {
            // The list is shuffled in place before index 0 of getResources() is read.
            Collections.shuffle(resources);
            final ResourceLite resource = piece.getResources().get(0);
            addView(loadingBar);

            // Formats are compared exactly and case-sensitively; any other format only shows a
            // toast.
            if (resource.getFormat().equals("TEXT")) {
                bindText(resource);
            } else if (resource.getFormat().equals("IMAGE")) {
                loadImage(resource);
            } else {
                Toast.makeText(context, "Ressource non supportee.", Toast.LENGTH_SHORT).show();
            }
        } else if (piece.getType() == 3) {
            GeometricShapeDrawer drawer = new GeometricShapeDrawer(context, piece, widthPercent, heightPercent);
            addView(drawer);
        }
    }

    /**
     * Set the info about where the piece should appear
     *
     * @param relativeX relative x position to the puzzle
     * @param relativeY relative y position to the puzzle
     * @param relativeRotation relative rotation of the piece
     */
    public void setRelativePosition(Float relativeX, Float relativeY, Float relativeRotation) {
        this.relativeX = relativeX;
        this.relativeY = relativeY;
        this.relativeRotation = relativeRotation;
    }

    /**
     * Does nothing when the text is null. Otherwise sizes both the text view and this view to the
     * scaled piece size, sets alignment and single-line mode from the markup, renders it with
     * HtmlTextUtils and hides the loading bar.
     */
    private void bindText(ResourceLite resource) {
        if (resource.getText() != null) {
            final AutoResizeTextView textView = new AutoResizeTextView(getContext());
            addView(textView);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 500);
            textView.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LayoutParams((int) (piece.getWidth() * widthPercent/100), (int) (piece.getHeight() * heightPercent/100));

            textView.setLayoutParams(params);
            String text = resource.getText();
            // Splitting on "<P " gives two parts when the markup holds exactly one such tag, e.g.
            // "<P ALIGN=\"LEFT\">Hi</P>" splits into "" and the rest, so a single paragraph stays
            // on one line; types 6 and 7 are excluded because they get setMaxLines(1) below.
            if (piece.getType() != 6 && piece.getType() != 7 &&
                    TextUtils.split(text, "<P ").length == 2) {
                textView.setSingleLine();
            }

            if (text.contains("ALIGN=")) {
                // Reads the value of the first ALIGN="..." attribute, e.g. ALIGN="CENTER" gives
                // CENTER; values other than CENTER, RIGHT or LEFT keep the default gravity.
                String align = text.split("ALIGN=\"")[1].split("\"")[0];
                if ("CENTER".equalsIgnoreCase(align)) {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                } else if ("RIGHT".equalsIgnoreCase(align)) {
                    textView.setGravity(Gravity.RIGHT);
                } else if ("LEFT".equalsIgnoreCase(align)) {
                    textView.setGravity(Gravity.LEFT);
                }
            }
            // The full markup is rendered here; the outer params are RelativeLayout ones, so this
            // view expects a RelativeLayout parent.
            textView.setText(HtmlTextUtils.fromHtmlWithFace(getContext(), resource.getText(), true));
            setLayoutParams(new RelativeLayout.LayoutParams((int) (piece.getWidth() * widthPercent/100), (int) (piece.getHeight() * heightPercent/100)));
            setImageLoading(false);
            if (piece.getType() == 6 || piece.getType() == 7) {
                textView.setMaxLines(1);
                fillBlanks(textView);
                // Both types show the blank, but only type 6 passes clickable true to
                // QuestionTouchListener.
                boolean clickable = (piece.getType() == 6);
                textView.setOnTouchListener(new QuestionTouchListener(clickable, 0));
            }
        }
    }

    /**
     * Removes each pair of "__" markers from the rendered text, then trims it; for example "a
     * __cat__ b" becomes "a cat b": the "__" at index 2 is deleted, the next "__" is then found at
     * 5 and deleted, and the search resumes from 5 and finds none.
     */
    private void fillBlanks(AutoResizeTextView textView) {
        // remove the "__" markers around each blank
        StringBuilder dirtyText = new StringBuilder(textView.getText().toString());
        int indexOfOpen, indexOfClose = 0;
        while (indexOfClose < dirtyText.length()) {
            if ((indexOfOpen = dirtyText.indexOf("__", indexOfClose)) == -1) {
                break;
            }
            dirtyText.delete(indexOfOpen, indexOfOpen + 2);
            indexOfClose = dirtyText.indexOf("__", indexOfOpen);
            // an opening marker with no closing one is only removed
            if (indexOfClose == -1) {
                break;
            }
            dirtyText.delete(indexOfClose, indexOfClose + 2);
        }
        textView.setText(dirtyText.toString().trim());

        // The style is parsed from the raw markup of the first resource and applied only after the
        // cleaned text is set.
        HtmlTextUtils.parseStyle(piece.getResources().get(0).getText()).applyToTextView(textView);
    }

    /**
     * A resource without a URL is resolved through ImageLoadTask; one with a URL is fetched by
     * Picasso, resized to the scaled piece size clamped to at least 1 pixel per side, e.g. a piece
     * width of 0 requests width 1.
     */
    private void loadImage(ResourceLite resource) {
        if (resource.getUrl() == null) {
            loadTask = new ImageLoadTask();
            loadTask.execute(resource);
        } else {
            int reqWidth = (int) (piece.getWidth() * widthPercent/100) > 0 ? (int) (piece.getWidth() * widthPercent/100) : 1;
            int reqHeight = (int) (piece.getHeight() * heightPercent/100) > 0 ? (int) (piece.getHeight() * heightPercent/100) : 1;
            Picasso.with(getContext()).load(resource.getUrl())
                    .resize(reqWidth, reqHeight).into(this);
        }
    }

    /**
     * Only doInBackground runs off the UI thread; onPreExecute and onPostExecute run on the UI
     * thread, so the view changes stay there.
     */
    public class ImageLoadTask extends AsyncTask<ResourceLite, Object, Uri> {

        @Override
        protected void onPreExecute() {
            setImageLoading(true);
        }

        @Override
        protected Uri doInBackground(ResourceLite... items) {
            return resolveUri(items);
        }

        protected Uri resolveUri(ResourceLite... resources) {
            // Uses the first resource passed to execute; a null uid is replaced by the resource
            // URL from the ResourceManager before asking it for a Uri.
            String fileUid = resources[0].getUid();
            if (fileUid == null) {
                fileUid = resourceService.getResourceUrl(resources[0]);
            }
            return resourceService.getResourceUri(fileUid);
        }

        @Override
        protected void onPostExecute(Uri resource) {
            applyImage(resource);
        }

        protected void applyImage(Uri result) {
            setImageLoading(false);
            // The loading bar is hidden even when no Uri came back, but loadTask stays set in that
            // case.
            if (result != null) {
                setAnswerImage(result);
                loadTask = null;
            }
        }
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden bar takes no space in the layout.
     */
    public void setImageLoading(boolean loading) {
        loadingBar.setVisibility(loading ? VISIBLE : GONE);
    }

    /**
     * Decodes the file at the Uri path and changes nothing if decoding returns null. The bitmap is
     * scaled only when both piece dimensions are non-zero, and this view then takes the bitmap's
     * size, e.g. 300x150 at 50% gives 150x75.
     */
    private void setAnswerImage(Uri url) {
        answerBitmap = ImageUtils.decodeFile(new File(url.getPath()));
        if (answerBitmap != null) {
            if (piece.getWidth() != 0 && piece.getHeight() != 0) {
                answerBitmap = ImageUtils.scaleBitmap(answerBitmap, (int) (piece.getWidth() * widthPercent/100), (int) (piece.getHeight() * heightPercent/100));
            }
            setBackground(new BitmapDrawable(getResources(), answerBitmap));
            setLayoutParams(new RelativeLayout.LayoutParams(answerBitmap.getWidth(), answerBitmap.getHeight()));
        }
    }

    public PieceLite getPiece() {
        return piece;
    }

    public Float getRelativeX() {
        return relativeX;
    }

    public Float getRelativeY() {
        return relativeY;
    }

    public Float getRelativeRotation() {
        return relativeRotation;
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom d) {
        setBackground(new BitmapDrawable(getResources(), bitmap));
        setImageLoading(false);
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {

    }

    /**
     * The isRecycled check prevents a second recycle; a recycled bitmap cannot be drawn, so call
     * this only once the view is no longer shown.
     */
    public void recycleBitmap() {
        if (answerBitmap != null && !answerBitmap.isRecycled()){
            answerBitmap.recycle();
        }
    }
}
