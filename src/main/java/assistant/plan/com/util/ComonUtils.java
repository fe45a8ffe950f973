/*
 * Static helpers shared across the app, plus int and string constants. The helpers recolour view
 * backgrounds and menu icons, and convert between "h:mm:ss" or "mm:ss" text and seconds. They also
 * read device audio tracks and stored categories through content resolvers into lists, and set
 * focus, keyboard, enabled and action bar state. The methods keep no state of their own, and each
 * call works only on the arguments it is given.
 */
package assistant.plan.com.util;

import android.app.ActionBar;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import assistant.plan.com.R;
import assistant.plan.com.database.ConversationProvider;
import assistant.plan.com.entity.Category;
import assistant.plan.com.entity.MediaPlay;

import java.util.ArrayList;

public class ComonUtils {
 	public static final int VALUE_NOT_DECLARE = -1 ;
	private static final String TAG = "ComonUtils";
	public static final String KEY_ID_EDIT_CONVERSATION = "id_conversation";
	public static final int STATE_LIST_VIEW_NOT_CHANGE = 0 ;
	public static final int STATE_LIST_VIEW_ADDED = 1 ;
	public static final int STATE_LIST_VIEW_DELETED = 2 ;
	public static final int STATE_LIST_VIEW_UPDATED = 3 ;

	public static final int  USER_CHAT_WITH_VOICE_KEYPAD = 1 ;
	public final static  int USER_CHAT_WITH_AUTO_PLAY = 2 ;
	public final static  int USER_CHAT_SHOW_NOT_USER_OR_GOOGLE = 4;
	public final static  int USER_CHAT_SHOW_THE_END = 5;


	/**
	 * ACTION_MODE_DIALOG_MUSIC_HAVE_CHOOSE_ITEM and ACTION_MODE_ROOT both equal 1, so a variable
	 * holding values from both groups cannot tell them apart.
	 */
	public final static int ACTION_MODE_DIALOG_MUSIC_HAVE_CHOOSE_ITEM = 1 ;
	public final static int ACTION_MODE_DIALOG_MUSIC_HAVE_NOT_CHOOSE_ITEM = 0;
	public final static int ACTION_MODE_ROOT = 1 ;
	public final static int ACTION_MODE_CHANGE = 2 ;
	public final static int ACTION_MODE_CHANGE_FROM_REQUEST_ITEM_LIST_VIEW=3;
	public final static int ACTION_MODE_CHANGE_DESTROY = 4;
	public final static int ACTION_MODE_CHANGE_CHANGE_STATE_HAVE_CHANGE = 5;
	public final static int ACTION_MODE_CHANGE_CHANGE_STATE_HAVE_TO_NOT_CHANGE = 6;
	public final static int ACTION_MODE_NEW_CONVERSATION = 7;

	public static final int GOOGLE_TALK = 0;
	public static final int ASSISTANT_MEDIA_VOICE = 3;
	public  static final String KEY_ID_CHAT = "id_chat";
	public static final float PROGESS_CIRCLE_VIEW_DEFAULT = -1.0f;

	/**
	 * The int overload of setColorFilter tints with PorterDuff SRC_ATOP, recolouring the drawn
	 * pixels while keeping their shape.
	 */
	public static void updateColorTintImage(ImageView img, int color) {
		img.setColorFilter(color);
	}
	
	public static void changeColorBackGround(View v, int color) {
		try {
			// mutate() gives this view its own copy, so views sharing a drawable resource keep their colours.
			Drawable drawables = v.getBackground().mutate();
			// Other drawable types are left unchanged; a null background throws and is logged.
			if (drawables instanceof ShapeDrawable) {
				((ShapeDrawable) drawables).getPaint().setColor(color);
			} else if (drawables instanceof GradientDrawable) {
				((GradientDrawable) drawables).setColor(color);
			} else if (drawables instanceof ColorDrawable) {
				((ColorDrawable) drawables).setColor(color);
			}
		} catch (Exception e) {
			Log.e("ComonUtil", "Bram " + e.toString());
		}
	}
	/**
	 * Color.parseColor runs before the guarded overload, so a malformed colour string throws to
	 * the caller instead of being logged.
	 */
	public static void changeColorBackGround(View v, String color) {
		changeColorBackGround(v, Color.parseColor(color));
	}
	/**
	 * Drawable.setTint exists only from Lollipop on, so on older devices the background is left
	 * unchanged. Drawable types other than the two listed are also skipped.
	 */
	public static void changeStrokeColor(View v, int color) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Drawable drawables = v.getBackground().mutate();
				if (drawables instanceof GradientDrawable) {
					((GradientDrawable) drawables).setTint(color);
				} else if (drawables instanceof ColorDrawable) {
					((ColorDrawable) drawables).setTint(color);
				}
			}
		} catch (Exception e) {
			Log.e("ComonUtil", "Bram " + e.toString());
		}
	}
	public static void changeStrokeColor(View v, String color) {

		// A null colour returns early. A malformed string still throws from Color.parseColor.
		if (color==null){
			return;
		}

		changeStrokeColor(v, Color.parseColor(color));
	}
	/**
	 * Hàm này sẽ chuyển chuỗi thời gian dạng 1:30:35 hoặc 30:35 thành tổng số giây
	 */
	public static int  convertTimeToSecond(String time){
		// Stays 0 for any text that fails to parse, so bad input reads as zero seconds.
		int result = 0 ;

		try{
			String[] parts =  time.split(":");
			int total;
			// Example: "1:30:35" gives 3600 + 1800 + 35 = 5435. Any other part count goes to the
			// two-part branch: "30:35" gives 1835, a single part throws on parts[1] and yields 0,
			// and four parts use only the first two.
			if (parts.length==3){
				total = Integer.valueOf(parts[0])*60*60 ;
				total+=(Integer.valueOf(parts[1])*60);
				total+=Integer.valueOf(parts[2]);

			}else{
				total = Integer.valueOf(parts[0])*60 ;
				total+=Integer.valueOf(parts[1]);
			}
			result = total;
		}catch (Exception e){

		}

		return result;
	}
	public static String convertTimeToString(int number ){

		String result;

		// Example: 5435 gives hours 1, leaving 1835, then minutes 30 and seconds 35, printed
		// "01:30:35". Under an hour the hours are omitted: 95 gives "01:35".
		int hours = (int) (number/3600f);
		number -=hours*60*60;

		int minutes = (int) (number/60f);
		number-=minutes*60;

		int seconds = number;

		if (hours>0){
			result = addPrefixToNumber(hours)+":"+addPrefixToNumber(minutes)+":"+addPrefixToNumber(seconds);

		}else{
			result = addPrefixToNumber(minutes)+":"+addPrefixToNumber(seconds);
		}

		return result ;
	}

	/**
	 * Only 0 to 9 get a leading zero: 5 becomes "05", 12 stays "12".
	 */
	public static String addPrefixToNumber(int number) {
		return  (number<=9?"0"+number:number+"");
	}

	public static void requestFocusEditTextTitle(EditText editText,
			boolean isRequest) {
		if (isRequest) {
			editText.requestFocus();
		} else {
			editText.clearFocus();
		}

	}

	/**
	 * Each row of the external audio table becomes one MediaPlay with id, title, artist and
	 * duration, which MediaStore gives in milliseconds. With a null or empty cursor the list comes
	 * back empty.
	 */
	public static ArrayList<MediaPlay> getListMediaPlay(Context context) {
		ArrayList<MediaPlay> lstMediaPlay = new ArrayList<MediaPlay>();
		ContentResolver musicResolver = context.getContentResolver();
		Uri musicUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		Cursor musicCursor = musicResolver.query(musicUri, null, null, null,
				null);

		// moveToFirst both skips an empty result and puts the cursor on the first row, which the
		// do-while reads before it advances.
		if (musicCursor != null && musicCursor.moveToFirst()) {
			// get columns
			int titleColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.TITLE);
			int idColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media._ID);
			int artistColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.ARTIST);
			int timePlayColumn = musicCursor
					.getColumnIndex(MediaStore.Audio.Media.DURATION);

			// add songs to list
			do {
				long thisId = musicCursor.getLong(idColumn);
				String thisTitle = musicCursor.getString(titleColumn);
				String thisArtist = musicCursor.getString(artistColumn);
				long countTime = musicCursor.getLong(timePlayColumn);
				MediaPlay song = new MediaPlay();
				song.setTitle(thisTitle);
				song.setId(thisId);
				song.setArtist(thisArtist);
				song.setTimePlay(countTime);

				lstMediaPlay.add(song);
			} while (musicCursor.moveToNext());
		}
		// The cursor is closed whether or not it had rows.
		if (musicCursor != null) musicCursor.close();
		return lstMediaPlay;
	}

	/**
	 * Hàm này dùng để lấy ra danh sách Category từ ConversationProvider
	 */
	public static ArrayList<Category> getListCategory(Context context) {
		// Reads each row's id, title and colour string from the provider's category table into a
		// Category, in the order the query returns them. A null or empty cursor gives an empty
		// list.
		ArrayList<Category> lstCategory= new ArrayList<Category>();
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursorCategory = contentResolver.query(ConversationProvider.CONTENT_URI_CATEGORY, null, null, null,
				null);

		if (cursorCategory != null && cursorCategory.moveToFirst()) {
			// get columns
			int idColumn = cursorCategory
					.getColumnIndex("_id_conversation_category");
			int titleColumn = cursorCategory
					.getColumnIndex("conversation_category_title");
			int colorColumn = cursorCategory
					.getColumnIndex("conversation_category_color");

			// add categories to list
			do {
				int thisId = cursorCategory.getInt(idColumn);
				String thisTitle = cursorCategory.getString(titleColumn);
				String thisColor = cursorCategory.getString(colorColumn);

				Category category = new Category(thisId,thisTitle,thisColor);

				lstCategory.add(category);
			} while (cursorCategory.moveToNext());
		}
		if (cursorCategory != null) cursorCategory.close();
		return lstCategory;
	}

	/**
	 * Only EditText views change; null and other views are ignored. Turning off focus and clicks
	 * keeps the text shown but stops editing.
	 */
	public static void setEnableEditText(View view, boolean enable) {

		if (view !=null && view instanceof EditText){

			view.setFocusable(enable);
			view.setFocusableInTouchMode(enable);
			view.setClickable(enable);

		}
	}
	/**
	 * Hiding needs the EditText's window token, so the view must be attached for the hide call to
	 * find its window.
	 */
	public static void updateStateKeyBoard(boolean isShow, Context activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (isShow) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public static void setupActionBar(ActionBar itemHome, String title, Drawable draw) {

		// The up button is turned on first, then kept only when an indicator drawable is given.
		// The indicator itself is set only on API 18 and later, and a null drawable hides the
		// button.
		itemHome.setDisplayHomeAsUpEnabled(true);
		itemHome.setTitle(title);

		if (draw!=null){
			itemHome.setDisplayHomeAsUpEnabled(true);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
				itemHome	.setHomeAsUpIndicator(draw);
		}else{
			itemHome.setDisplayHomeAsUpEnabled(false);
		}
	}
	/**
	 * The action bar shows only the icon of an item on a narrow screen, so each item with an icon
	 * gets an action view showing its title beside it; a click on it acts as the item.
	 */
	public static void showTitleBesideIcon(final Menu menu, Context context) {
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			// Items without an icon keep their normal display.
			if (item.getIcon() == null) continue;
			// Inflated with no parent. The layout's root must be a TextView or the cast throws.
			TextView view = (TextView) LayoutInflater.from(context).inflate(R.layout.item_menu_title_with_icon, null);
			view.setText(item.getTitle());
			view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Routing the click through performIdentifierAction makes it reach the same
					// handlers as selecting the item itself.
					menu.performIdentifierAction(item.getItemId(), 0);
				}
			});
			item.setActionView(view);
		}
	}

	/**
	 * colorId is a colour resource id resolved through ContextCompat. The icon is wrapped so that
	 * tinting works on older API levels. An unknown item id or an item without an icon throws
	 * inside the try, and the failure is only logged.
	 */
	public static void drawColorIcon(Context context, Menu menu, int id, int colorId) {
		try{
			MenuItem item =	menu.findItem(id);
			Drawable wrapDrawable = DrawableCompat.wrap(item.getIcon());
			DrawableCompat.setTint(wrapDrawable, ContextCompat.getColor(context,colorId));
			menu.findItem(id).setIcon(wrapDrawable);

		}catch (Exception e){
			Log.e(TAG, "Bram drawColorIcon " + e.toString());
		}
	}

	public static void setEnable(View v, boolean isEnable) {
		v.setEnabled(isEnable);
		// Disabled views are drawn at 60% opacity as a visual cue.
		v.setAlpha(isEnable?1.0f:0.6f);
	}
	/**
	 * isLongTime chooses LENGTH_LONG over LENGTH_SHORT.
	 */
	public static void toastMessage(Context context, String message, boolean isLongTime) {
			Toast.makeText(context,message,isLongTime?Toast.LENGTH_LONG:Toast.LENGTH_SHORT).show();
	}
}
