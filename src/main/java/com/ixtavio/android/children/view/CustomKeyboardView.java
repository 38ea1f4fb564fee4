/*
 * Shows one of several XML keyboard layouts in place of the system soft keyboard, and makes room
 * for it on screen. init must run first: it stores the activity and content container, picks a
 * KeyboardType by id, loads its layout, adds a handwriting pad for the gesture type and hooks key
 * presses to a KeyboardActionListener. showKeyboard then docks the view at the bottom or right
 * edge and, when asked, shrinks the container's height or width to a share of the display.
 * hideKeyboard gives the container the full display size back. Visibility changes are mirrored on
 * the handwriting pad.
 */
package com.ixtavio.android.children.view;

import android.app.Activity;
import android.content.Context;
import android.gesture.GestureOverlayView;
import android.graphics.Point;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixtavio.android.children.gesture.GestureTextController;
import com.ixtavio.android.children.view.keyboard.KeyboardActionHandler;
import com.ixtavio.android.children.view.keyboard.KeyboardActionListener;

import mobi.designmyapp.capico.maj_min_imprimerie.R;

public class CustomKeyboardView extends KeyboardView  {
	
	/**
	 * Layout resource of the current type, set by init.
	 */
	private int layoutResId ; 
	private KeyboardType type ;
	private MediaPlayerManager mediaPlayerManager ; 
	/**
	 * When true, showKeyboard shrinks the container. It is unboxed there, so init must have set
	 * it.
	 */
	private Boolean resizeOnShow ;
	/**
	 * Needed for the display size and window access. showKeyboard does nothing while it is null.
	 */
	Activity activity ;
	
	/**
	 * Content area resized around the keyboard, set by init or setContainer.
	 */
	protected ViewGroup container ;
	/**
	 * Created only for the NO_KEYBOARD type and null for every other type.
	 */
	private GestureOverlayView gesturePad ;
	
	public CustomKeyboardView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Resets the container to full display height and width to undo the shrink from showKeyboard.
	 * Unlike showKeyboard, there is no activity check, so activity and container must already be set.
	 */
	public void hideKeyboard() {
		// Sizes come from the whole display, not the parent, so the container is reset to display
		// size even if it was smaller before showKeyboard.
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		
		display.getSize(size);

		ViewGroup.LayoutParams containerParams = container.getLayoutParams();
		containerParams.height = size.y;
		containerParams.width = size.x;

		container.setLayoutParams(containerParams);

		// GONE removes the view from layout, so it takes no space until showKeyboard.
		this.setVisibility(View.GONE);
		this.setEnabled(false);
	}

	public void showKeyboard() {
		if (activity!=null) {
			this.setVisibility(View.VISIBLE);
			this.setEnabled(true);
			Display display = activity.getWindowManager().getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			RelativeLayout.LayoutParams rlParams;
			
			// Horizontal types sit full width at the bottom. All others dock to the right edge,
			// centered vertically.
			if (this.getType().isHorizontal()) {
				Log.d("CustomKeyboardView", "init horizontal");
				rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				
				// The gesture type is pinned to the right so the pad from addGesturePad fills the
				// space on its left. Keyed types are centered.
				if(type.equals(KeyboardType.NO_KEYBOARD)) {
					rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				} else {
					rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				}
	
				// Example: on a display 1000 px tall, the container gets 730 px for SIGN and 630
				// px for other horizontal types. The int cast drops any fraction.
				if (resizeOnShow) {
					ViewGroup.LayoutParams containerParams = container.getLayoutParams();
					if (this.getType().equals(KeyboardType.SIGN))
						size.y = (int) (size.y * 0.73);
					else 
						size.y = (int) (size.y * 0.63);
					containerParams.height = size.y;
					container.setLayoutParams(containerParams);
				}

			} else {
				Log.d("CustomKeyboardView", "init horizontal");
				rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
				if (resizeOnShow) {
					ViewGroup.LayoutParams containerParams = container.getLayoutParams();
					
					// Example: on a display 1280 px wide, the container gets 1036 px for
					// MATH_NOSIGN (1036.8 cut down) and 896 px for other vertical types.
					if (this.getType().equals(KeyboardType.MATH_NOSIGN)) 
						size.x = (int) (size.x * 0.81);					
					else
						size.x = (int) (size.x * 0.7);
					
					containerParams.width = size.x;
	
					container.setLayoutParams(containerParams);
				}
			}
			// These rules only take effect when this view's parent is a RelativeLayout.
			this.setLayoutParams(rlParams);
		}
	}

	@Override
	public void setOnKeyboardActionListener(OnKeyboardActionListener listener) {
		super.setOnKeyboardActionListener(listener);
	}

	/**
	 * Wraps a KeyboardActionHandler in a KeyboardListenerAdapter bound to this view, so
	 * handler-based callers can use the platform listener slot.
	 */
	public void setOnKeyboardActionListener(final KeyboardActionHandler actionHandler){
		super.setOnKeyboardActionListener(this.adaptActionListener(actionHandler));
	}

	private OnKeyboardActionListener adaptActionListener(final KeyboardActionHandler actionHandler){
		return new KeyboardListenerAdapter(this, actionHandler);
	}

	/**
	 * Must run after the view has a parent, since the gesture type adds its pad to that parent,
	 * and before showKeyboard or hideKeyboard.
	 */
	public void init(Activity act, ViewGroup parent, MediaPlayerManager mediaPlayerManager, KeyboardCallback keyboardCallback, Integer typeKeyboard, Boolean resizeOnShow) {
		this.activity 			= act;
		this.container 			= parent;
		this.resizeOnShow 		= resizeOnShow ;
		this.mediaPlayerManager = mediaPlayerManager;
		
		if (typeKeyboard != null) {
			// An id that matches no type gives FRENCH_NUM through fromId, not DEFAULT.
			this.type = KeyboardType.fromId(typeKeyboard);
		} else {
			Log.w("CustomKeyboardView", "Type keyboard is not correct - Using default one");
			this.type = KeyboardType.DEFAULT;
		}
		this.layoutResId = type.getLayoutResId();
		// The Keyboard is rebuilt from the layout resource on every init call.
		Keyboard keyboard = new Keyboard(act, this.layoutResId);
		this.setKeyboard(keyboard);
		if (type.equals(KeyboardType.NO_KEYBOARD)) {
			addGesturePad(act);
		}

		// Adding onKeyboardActionListener listener
		this.setOnKeyboardActionListener(new KeyboardActionListener(keyboardCallback, this));
		// Key previews are turned off, and the window keeps the system soft keyboard hidden so
		// only this view is shown for input.
		this.setPreviewEnabled(false);
		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * The gesture type writes by hand on a pad left of its keys: its strokes go to a
	 * GestureTextController, which writes what it reads into the focused field.
	 */
	private void addGesturePad(Activity act) {
		GestureTextController controller = new GestureTextController(act);
		gesturePad = new GestureOverlayView(act);
		// Multiple-stroke mode lets one gesture span several strokes before it is recognized.
		gesturePad.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_MULTIPLE);
		gesturePad.addOnGestureListener(controller);
		gesturePad.addOnGesturePerformedListener(controller);
		// Height 0 plus the top and bottom alignment rules make the pad exactly as tall as the
		// keyboard, and LEFT_OF gives it the width to the keyboard's left. These rules need this
		// view to have an id.
		RelativeLayout.LayoutParams padParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
		padParams.addRule(RelativeLayout.LEFT_OF, getId());
		padParams.addRule(RelativeLayout.ALIGN_TOP, getId());
		padParams.addRule(RelativeLayout.ALIGN_BOTTOM, getId());
		((ViewGroup) getParent()).addView(gesturePad, padParams);
	}

	@Override
	public void setVisibility(int visibility) {
		// Keeps the pad shown or hidden together with the keys, so showKeyboard and hideKeyboard
		// cover it too. The null check covers keyed types and any call made before init.
		super.setVisibility(visibility);
		if (gesturePad != null) {
			gesturePad.setVisibility(visibility);
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public ViewGroup getContainer() {
		return container;
	}

	public void setContainer(ViewGroup container) {
		this.container = container;
	}

	public MediaPlayerManager getMediaPlayerManager() {
		return mediaPlayerManager;
	}

	public void setMediaPlayerManager(MediaPlayerManager mediaPlayerManager) {
		this.mediaPlayerManager = mediaPlayerManager;
	}

	public KeyboardType getType() {
		return type;
	}

	public void setType(KeyboardType type) {
		this.type = type;
	}

	public void simulateTouch(EditText text) {
		if (text != null) {
			// Builds a single ACTION_DOWN at (0, 0) whose event time is 100 ms after its down
			// time, and sends it to the field. The event is recycled because obtain takes it from
			// a shared pool.
			MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
					SystemClock.uptimeMillis() + 100,
					MotionEvent.ACTION_DOWN, 0, 0, 0);
			text.dispatchTouchEvent(event);
			event.recycle();
		}
	}
	
	/**
	 * Each type carries the id that fromId matches, its XML layout, and horizontal and vertical
	 * flags. Of the flags, showKeyboard reads only the horizontal one, so a type marked false
	 * docks on the right.
	 */
	public enum KeyboardType {

		/**
		 * DEFAULT uses id -1 and shares FRENCH's layout. init picks it when no id is given.
		 */
		DEFAULT(-1,R.xml.keyboard_french_layout, true, false), MATH(1,R.xml.keyboard_math_layout, true,
				false), FRENCH(2,R.xml.keyboard_french_layout, true,
				false), SIGN(3,R.xml.keyboard_sign_layout, true,
				false), NUM_PAD(4,R.xml.keyboard_num_layout, false,
				true), FRENCH_NUM(5,R.xml.keyboard_french_number_layout,
				true, false), MATH_SIMPLE(6,R.xml.keyboard_math_simple_layout,
				true, false), MATH_NOSIGN(7,R.xml.keyboard_math_nosign,
				false, true), FRENCH_RIGHT(8,R.xml.keyboard_right_french_layout,
				false, true), VERB_SERIE1(9,
				R.xml.keyboard_french_verb_serie1_layout, true, false), VERB_SERIE2(
				10,R.xml.keyboard_french_verb_serie2_layout, true,
				false), MATH_SIMPLE_SOUND(11,R.xml.keyboard_math_simple_with_sound_layout,
				true, false), IMARFAIT_1(12,
				R.xml.keyboard_verb_imparfait_serie1_layout, true, false), FUTUR_1(
				13,R.xml.keyboard_verb_futur_serie1_layout, true,
				false), IMPARFAIT_FUTUR_2(14,
				R.xml.keyboard_verb_futur_imparfait_serie2_layout, true,
				false), PASSE_SIMPLE_1(15,
				R.xml.keyboard_verb_passe_simple_serie1_layout, true,
				false), PASSE_SIMPLE_2(16,
				R.xml.keyboard_verb_passe_simple_serie2_layout, true,
				false), PASSE_COMPOSE(17,
				R.xml.keyboard_verb_passe_compose_layout, true, false), 
				IMPERATIF_1(18,R.xml.keyboard_verb_imperatif_serie1_layout, true,false),
		
				DEFAULT_MIN(19, R.xml.keyboard_french_minuscule_layout, true, false),
				SUBJONCTIF(20,R.xml.keyboard_verb_subjonctif_layout, true,false),
				/**
				 * The gesture type: init gives it a handwriting pad, and showKeyboard pins it to
				 * the right instead of centering it.
				 */
				NO_KEYBOARD(21,R.xml.keyboard_gesture, true, false),
				
				//Math
				MATH_HORIZ_SPACE_VIRG_SOUND(22,R.xml.keyboard_math_simple_layout_space_virg_sound, true,false),
				MATH_HORIZ_SPACE_VIRG(23,R.xml.keyboard_math_simple_layout_space_virg, true,false),
				MATH_HORIZ_SPACE_SOUND(24,R.xml.keyboard_math_simple_layout_space_sound, true,false),
				MATH_HORIZ_VIRG_SOUND(25,R.xml.keyboard_math_simple_layout_virg_sound, true,false),
				MATH_HORIZ_SPACE(26,R.xml.keyboard_math_simple_layout_space, true,false),
				MATH_HORIZ_VIRG(27,R.xml.keyboard_math_simple_layout_virg, true,false),
				MATH_VERT_SPACE_VIRG_SOUND(28,R.xml.keyboard_math_nosign_space_virg_sound, false,true),
				MATH_VERT_SPACE_VIRG(29,R.xml.keyboard_math_nosign_space_virg, false,true),
				MATH_VERT_SPACE_SOUND(30,R.xml.keyboard_math_nosign_space_sound, false,true),
				MATH_VERT_VIRG_SOUND(31,R.xml.keyboard_math_nosign_virg_sound, false,true),
				MATH_VERT_SPACE_(32,R.xml.keyboard_math_nosign_space, false,true),
				MATH_VERT_VIRG(33,R.xml.keyboard_math_nosign_virg, false,true),
				MATH_VERT_SOUND(34,R.xml.keyboard_math_nosign_sound, false,true),
				
				
				IMPERATIF_2(35,R.xml.keyboard_verb_imperatif_serie2_layout, true,false),
				PARTICIPE_PASSE_PRESENT(36,R.xml.keyboard_verb_participe_passe_present_layout, true,false),
				PLUS_QUE_PARFAIT_1(37,R.xml.keyboard_verb_plus_que_parfait_serie1_layout, true,false),
				PLUS_QUE_PARFAIT_FUTUR_ANTERIEUR_2(38,R.xml.keyboard_verb_plus_que_parfait_futur_anterieur_serie2_layout, true,false),
				FUTUR_ANTERIEUR(39,R.xml.keyboard_verb_futur_anterieur_serie1_layout, true,false),
				PARTICIPE_PRESENT_PASSE_1(40,R.xml.keyboard_verb_participe_present_passe_serie1_layout, true,false),
				PARTICIPE_PRESENT_PASSE_2(41,R.xml.keyboard_verb_participe_present_passe_serie2_layout, true,false),
				
				MATH_GRAND_PETIT_CHIFFRE(42,R.xml.keyboard_grand_petit_chiffre, true,false),
                MATH_GRAND_PETIT_CHIFFRE_ECRIT(43,R.xml.keyboard_grand_petit_chiffre_ecrit, true,false),
                MATH_GRAND_PETIT_CHIFFRE_FRACTION(44,R.xml.keyboard_grand_petit_chiffre_fraction, true,false),
                
                
                FRENCH_NO_SOUND(45,R.xml.keyboard_french_layout_no_sound, true,false),
                FRENCH_RIGHT_NO_SOUND(46,R.xml.keyboard_right_french_layout_no_sound, false, true);
		
		        
		/**
		 * Ids are -1 and then 1 to 46 with no repeats, so fromId finds at most one match.
		 */
		private int id ;
		private int layoutResId ; 
		private boolean horizontal ;
		private boolean vertical ;
		
		KeyboardType(int id, int layoutResId, boolean horizontal, boolean vertical) {
			this.id 			= id;;
			this.layoutResId 	= layoutResId;
			this.horizontal 	= horizontal;
			this.vertical 		= vertical;
		}
		
		public int getId() {
			return id;
		}
		
		public int getLayoutResId(){
			return this.layoutResId ;
		}

		public boolean isHorizontal() {
			return horizontal;
		}

		/**
		 * Linear scan over values(). For example, 21 gives NO_KEYBOARD, and an unknown id such as
		 * 99 gives FRENCH_NUM.
		 */
		public static KeyboardType fromId(int typeId) {
			for (KeyboardType type : KeyboardType.values()) {
					if (typeId == type.getId()) {
						return type;
					}
			}
			return FRENCH_NUM;
		}
	}
}
