/*
 * Main menu activity of a Caro game. onCreate publishes the activity through the static instance
 * field, records the screen size, starts the logging, device, bitmap, tracking and ad helpers,
 * wires each menu button to a listener object and, as its last step, loads the saved settings into
 * the static settings field. The dialog methods inflate shared layouts, and layout_message's four
 * buttons (bt_cancel, bt_setting, bt_exit, bt_ok) are relabelled, hidden or rewired to suit each
 * dialog. Static methods and some dialogs reach the activity through instance, and settings-based
 * code needs onCreate to have finished. onResume counts resumes, checks the daily launch on the
 * first one and may show an interstitial on later ones.
 */
package com.prinotra.android.YubiCaro;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prinotra.android.ads.AdType;
import com.prinotra.android.ads.AdsManager;
import com.prinotra.android.ads.AppInfo;
import com.prinotra.android.ads.BitmapHelper;
import com.prinotra.android.ads.DeviceInfo;
import com.prinotra.android.ads.Logger;
import com.prinotra.android.ads.Tracker;

import java.util.List;
import java.util.Random;

public class AppMain extends Activity
{
	/**
	 * Assigned in onCreate and stays null until then. openWebUrl, showRateDialog and
	 * showUpdateDialog use it instead of this.
	 */
	public static AppMain	instance = null;
	/**
	 * Pixel size of the default display, read in onCreate; the promo and more-apps dialogs
	 * subtract dp margins from it to size themselves.
	 */
	public static int screenWidth, screenHeight;
	
	// Set globals.
    public static boolean debugBuild 	= true;
	public static String 		hashKey		   = "YOUR_PUBLISHER_ID";
	public static Handler 		mainHandler    = new Handler();
	public static float			scale 		   = 1.0f;
	/**
	 * Null until the last step of onCreate loads it from file. getDifficultyLevel and
	 * showSettingsDialog dereference it directly, so they must not run before onCreate completes.
	 */
	public static GameSaveData 	settings 	   = null;
	// Game
	public static int boardSize 		= 20;
	public static int cellWidth 		= 30;
	public static int cellHeight 		= 30;
	public static int gameMode;
	public static boolean aiFullWidth = false;
	
	/**
	 * Reset to false in onCreate. showUpdateDialog uses it to choose the message ending and to
	 * decide whether the Update button appears.
	 */
	public boolean		networkUnavailable = false;
	/**
	 * Null after onCreate. showMoreApps treats null or empty as not yet loaded and starts
	 * LoadAppListTask instead of opening the dialog.
	 */
	public List<AppInfo>	appList = null;
	/**
	 * Decided on the first resume from the stored Launch_Today time; it is true only when that
	 * time is earlier than the start of today.
	 */
	public boolean		firstLaunch = false;
	/**
	 * Number of onResume calls since onCreate. Zero marks the first resume, which does the launch
	 * check and never shows an interstitial.
	 */
	public int			resumeCount = 0;
	/**
	 * Font loaded from assets in onCreate and applied to the dialog titles of settings, help,
	 * about and more apps.
	 */
	public Typeface 	typeface    = null;
	
	/**
	 * Takes settings.level, caps it at 6, then adds -1, 0 or +1 chosen by settings.selectedStage,
	 * which must be 0 to 2 or the array index throws. For example, level 9 with stage 2 gives 6 +
	 * 1 = 7, so the result can exceed 6. Level 1 with stage 0 gives 0, which is raised to 1.
	 */
	public static int getDifficultyLevel()
	{
		// base level capped at 6, shifted by the selected difficulty, never below 1
		int offsetLevels[] 	= {-1,0,1};
		int maxLevel 	 	= 6;
		int baseLevel 	 	= settings.level;
		if (baseLevel > maxLevel) baseLevel = maxLevel;
		int finalLevel = baseLevel + offsetLevels[settings.selectedStage];
		if (finalLevel <= 0) finalLevel = 1;
		return finalLevel;
	}
	
    /**
     * Opens any URI with ACTION_VIEW through the static instance. Any exception, such as no
     * handling activity or a null instance, is printed and swallowed.
     */
    public static void openWebUrl( String urlString )
	{
		try {
			Intent goBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
			instance.startActivity(goBrowser);
		} catch (Exception e) { e.printStackTrace(); }		  
	}

	// Sends this app's store link through Android's share chooser.
	public static void sharePromoApp(Activity activity)
	{
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, "market://details?id=com.prinotra.android.YubiCaro");
		// createChooser makes the system show its app picker every time rather than going straight
		// to a default share target.
		activity.startActivity(Intent.createChooser(share, "Share"));
	}

	
    /***********************
	 * 
	 * SHOW DIALOGS
	 */
	
	// Show PromoApp /////////////////
	public final void showXPromoDialog(Bitmap promoBitmap, String packageName)
    {
		Logger.log("AppMain", "## showXPromoApp ... ");
		
		try {
	    	final Dialog dialog  = new Dialog( this, R.style.CustomAlertDialog );
	    	
			LayoutInflater li = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup dialogContent = (ViewGroup)li.inflate(R.layout.layout_xpromo, null);
			
			// Fits the bitmap inside the screen minus 40dp of width and 100dp of height while
			// keeping its aspect ratio. Height is tried first. With a 600x1000 px limit and a
			// 400x800 bitmap, width is 1000/800*400 = 500, which fits, giving 500x1000. An 800x400
			// bitmap gives width 2000, which is too wide, so the size becomes 600 by 600/800*400 =
			// 300.
			int heightMargin = 100;
			int maxDialogWidth = screenWidth - DeviceInfo.dpToPx(40);
			int maxDialogHeight = screenHeight - DeviceInfo.dpToPx(heightMargin);
			int dialogW;
			int dialogH;
			
			dialogW = (int) ((float)maxDialogHeight/promoBitmap.getHeight()*promoBitmap.getWidth());
			dialogH = maxDialogHeight;
			if (dialogW > maxDialogWidth) {
				dialogW = maxDialogWidth;
				dialogH = (int) ((float)maxDialogWidth/promoBitmap.getWidth()*promoBitmap.getHeight());
			}
		    // Uses addContentView with an explicit pixel size so that the computed dimensions
		    // apply. The views looked up below are found only after this call.
		    dialog.addContentView(dialogContent, new ViewGroup.LayoutParams( 
		    		dialogW,
		    		dialogH ) );

		    // Add close button event
			Button btClose = (Button)dialog.findViewById(R.id.bt_cancel);
		    // The close button and the image both receive the same bitmap and dialog; the image
		    // listener also receives the target package name.
		    btClose.setOnClickListener(	new RecycleDialogListener( this, promoBitmap, dialog) );

		    ImageView promoImage = (ImageView)dialog.findViewById(R.id.promo_app_image);
		    promoImage.setImageBitmap( promoBitmap );
		    promoImage.setOnClickListener( new RecycleMarketListener( this, promoBitmap, dialog, packageName) );	
		    
		    dialog.show();
		    
		}
		catch (Exception e) { e.printStackTrace(); }
    }

	public final void openUrl(String strUrl)
	{
        try {
        	Intent intent = new Intent(Intent.ACTION_VIEW);
    		intent.setData(Uri.parse( strUrl ));
            // This flag makes the opened activity be cleared from this task the next time the task
            // is reset.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            startActivity(intent);
        }
        catch (Exception e) { e.printStackTrace(); }
	}
	
	// Show new version out of date	//////////////
	public final void showNewVersionDialog(String strMessage, final String strUrl, String strForce )
    {
    	// Reuses the shared message layout. The Update button always links to strUrl, and bt_ok is
    	// always hidden.
    	final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
    	dialog.setContentView(R.layout.layout_message);
    	
    	TextView msgTitle = (TextView)dialog.findViewById(R.id.dialog_title);
    	msgTitle.setText("New version");

    	TextView msgContent = (TextView)dialog.findViewById(R.id.dialog_message_body);
    	msgContent.setText(strMessage);
    	
    	// cancel
		Button btClose = (Button)dialog.findViewById(R.id.bt_cancel);
	    btClose.setOnClickListener(	new CloseDialogListener( this, dialog));
	    
	    // setting
		Button btSetting = (Button)dialog.findViewById(R.id.bt_setting);
	    btSetting.setOnClickListener(new LinkDialogClickListener(this,strUrl,dialog));
	    btSetting.setText("Update");
	    
	    Button btExit1 = (Button)dialog.findViewById(R.id.bt_exit);
	    Button btExit2 = (Button)dialog.findViewById(R.id.bt_ok);
		btExit2.setVisibility(View.GONE);
	    
	    // Only the exact string "1" forces the update: the cancel button is hidden and the exit
	    // button quits the app. Any other value leaves cancel visible and turns exit into a Later
	    // button that closes the dialog. A null strForce throws here.
	    if( strForce.equals("1") ){
	    	// Force alert old version
	    	// remove ok button
	    	btClose.setVisibility(View.GONE);
	    	btExit1.setText("Quit");
	    	btExit1.setOnClickListener(	new QuitAppListener( this ));
	    }
	    else 
	    {
	    	// show later button
	    	btExit1.setText("Later");
		    btExit1.setOnClickListener(	new DialogCloseListener( this, dialog) );
	    }
	    
	    dialog.show();
    }
	
    ////////////////////////////////
	
	private ProgressDialog progressDialog = null;
	private Dialog dialog_P = null;
	protected final void showSettingsDialog()
    {
    	// Each control is preset from settings and then given a listener, so the preset itself
    	// happens before any listener is attached. Settings must already be loaded.
    	final Dialog dialog = new Dialog(this, R.style.CustomAlertDialogSetting);
    	dialog.setContentView(R.layout.layout_config);
    	
    	TextView msgTitle = (TextView)dialog.findViewById(R.id.dialog_title);
    	msgTitle.setTypeface( typeface );
    	
		Button btOK = (Button)dialog.findViewById(R.id.bt_cancel);
	    btOK.setOnClickListener(new CloseDialogListener3( this, dialog));
	    
		Button btReset = (Button)dialog.findViewById(R.id.bt_setting);
	    btReset.setOnClickListener(new CloseDialogResetListener( this, dialog));
	    
	    RadioGroup boardThemeOption = (RadioGroup) dialog.findViewById(R.id.table_theme_option);
	    // Only values 0 to 2 check a theme radio button; any other value leaves the group
	    // unchecked.
	    if(settings.boardTheme == 0){
	    	RadioButton rbT1 = (RadioButton)boardThemeOption.findViewById(R.id.rbTheme0);
	    	rbT1.setChecked(true);
	    }
	    else if(settings.boardTheme == 1){
	    	RadioButton rbT2 = (RadioButton)boardThemeOption.findViewById(R.id.rbTheme1);
	    	rbT2.setChecked(true);
	    }
	    else if(settings.boardTheme == 2){
	    	RadioButton rbT3 = (RadioButton)boardThemeOption.findViewById(R.id.rbTheme2);
	    	rbT3.setChecked(true);
	    }
	    boardThemeOption.setOnCheckedChangeListener(new ThemeRadioListener(this));	    
	    
	    RadioGroup startingPlayerOption = (RadioGroup) dialog.findViewById(R.id.starting_player_option);
	    // Player 0 checks the You button and 1 checks the Computer button; other values leave both
	    // unchecked.
	    if(settings.firstPlayer == 0){
	    	RadioButton rbH = (RadioButton)startingPlayerOption.findViewById(R.id.rbPlayerYou);
	    	rbH.setChecked(true);
	    }
	    else if(settings.firstPlayer == 1){
	    	RadioButton rbC = (RadioButton)startingPlayerOption.findViewById(R.id.rbPlayerComputer);
	    	rbC.setChecked(true);
	    }
	    startingPlayerOption.setOnCheckedChangeListener(new StartingPlayerRadioListener(this));	    

	    
	    CheckBox muteCheck = (CheckBox) dialog.findViewById(R.id.check_sound);
	    // The sound box is checked when muteState is 0 and unchecked for any other value.
	    if( settings.muteState == 0 ) muteCheck.setChecked(true);
	    else muteCheck.setChecked(false);
	    muteCheck.setOnCheckedChangeListener(new SoundToggleListener2(this));
	    
	    
	    RadioGroup levelOption = (RadioGroup) dialog.findViewById(R.id.difficult_level);
	    // Maps selectedStage 0, 1 and 2 to easy, normal and hard, the same indices
	    // getDifficultyLevel uses for its offsets.
	    if(settings.selectedStage == 0){
	    	RadioButton rbLevel1 = (RadioButton)levelOption.findViewById(R.id.rbLevelEasy);
	    	rbLevel1.setChecked(true);
	    }
	    else if(settings.selectedStage == 1){
	    	RadioButton rbLevel2 = (RadioButton)levelOption.findViewById(R.id.rbLevelNormal);
	    	rbLevel2.setChecked(true);
	    }
	    else if(settings.selectedStage == 2){
	    	RadioButton rbLevel3 = (RadioButton)levelOption.findViewById(R.id.rbLevelHard);
	    	rbLevel3.setChecked(true);
	    }
	    levelOption.setOnCheckedChangeListener(new LevelRadioListener(this));	    

	    CheckBox hintCheck = (CheckBox) dialog.findViewById(R.id.check_hint);
	    hintCheck.setChecked( settings.hintsEnabled );
	    hintCheck.setOnCheckedChangeListener(new HintToggleListener(this));

	    CheckBox vibrateCheck = (CheckBox) dialog.findViewById(R.id.check_vibrate);
	    vibrateCheck.setChecked( settings.vibrationEnabled );
	    vibrateCheck.setOnCheckedChangeListener(new VibrationToggleListener(this));	

	    /* music volume */
	    SeekBar bar = (SeekBar) dialog.findViewById(R.id.music_controller);
	   
	    // Sets the bar range and position from the music stream volume. On failure the bar keeps
	    // its layout defaults, and the listener is still attached.
	    try {
	    	/* Get the volume from music stream */
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			bar.setMax(max);
		    bar.setProgress(current);
		} catch (Exception e) {  }
	    	    
	    // A touch listener that also receives the bar, rather than a change listener.
	    bar.setOnTouchListener(new VolumeSeekListener( this, bar));
	    
	    dialog.show();
    }

	protected final void showHelpDialog()
    {
		Logger.log("AppMain", "## showHelpDialog ... ");
		
    	// Static help screen whose only wiring is the title font and the close button.
    	final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
    	dialog.setContentView(R.layout.layout_ingame_help);
    	
    	TextView msgCnt = (TextView)dialog.findViewById(R.id.dialog_title);
    	msgCnt.setTypeface( typeface );
    	
		// cancel
		Button btClose = (Button)dialog.findViewById(R.id.bt_cancel);
	    btClose.setOnClickListener(	new CancelDialogListener( this, dialog));
	    
	    dialog.show();
    }
	
    public final void showProgress(String msg) 
    {
        // Creates a new indeterminate dialog unless one is already showing. A second call while
        // one is visible only replaces the message of that same dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }
    
    public final void openFacebookPage()
    {
        // Prefers the app deep link and falls back to the web page.
        String facebookUrl = "fb://page/" + "YOUR_PAGE_ID";
        String urlPage = "https://www.facebook.com/pages/samplestudio/" + "YOUR_PAGE_ID";
        Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
        
        try {
          	// open in the Facebook app when it is installed
            if (this.getPackageManager().getPackageInfo("com.facebook.katana", 0) != null) {
                facebookIntent.setData(Uri.parse(facebookUrl));
            } else {
            	facebookIntent.setData(Uri.parse(urlPage));
            }
        } catch (Exception e) {
        	facebookIntent.setData(Uri.parse(urlPage));
        }
        
        startActivity(facebookIntent);
    }
    
    // Show exit dialog
    public final void showExitDialog()
    {
    	// Opened by the back key from onKeyDown. Yes goes to MarketLinkListener2, No to
    	// CloseAppListener, and cancel dismisses the dialog.
    	final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
    	dialog.setContentView(R.layout.layout_message);
    	
    	TextView msgTitle = (TextView)dialog.findViewById(R.id.dialog_title);
    	msgTitle.setText("Exit app");        	

    	TextView msgContent = (TextView)dialog.findViewById(R.id.dialog_message_body);
    	msgContent.setText("Would you like to try more free apps?");

    	Button btClose = (Button)dialog.findViewById(R.id.bt_cancel);
	    btClose.setOnClickListener(	new DialogDismissListener( this, dialog) );
	    
	    Button btYes = (Button)dialog.findViewById(R.id.bt_setting);
	    btYes.setText("Yes");
	    btYes.setVisibility(View.VISIBLE);
	    btYes.setOnClickListener(new MarketLinkListener2( this) );
	    
 	    Button btNo = (Button)dialog.findViewById(R.id.bt_exit);
	    btNo.setText("No");
	    btNo.setVisibility(View.VISIBLE);
	    btNo.setOnClickListener(new CloseAppListener( this ) );
	    
	    Button bt = (Button)dialog.findViewById(R.id.bt_ok);
	    bt.setVisibility(View.GONE);
	    
	    dialog.show();
    }
    
    
    // Show about dialog	//////////////
    public final void showAboutDialog()
    {
    	Logger.log("AppMain", "## showAboutDialog ... ");
    	
    	// Shows the about layout with only the title font and a close button wired.
    	final Dialog dialog = new Dialog(this, R.style.CustomAlertDialog);
    	dialog.setContentView(R.layout.aboutlayout);

    	TextView msgCnt = (TextView)dialog.findViewById(R.id.dialog_title);
    	msgCnt.setTypeface( typeface );
    	
    	// cancel
		Button btClose = (Button) dialog.findViewById(R.id.bt_cancel);
	    btClose.setOnClickListener(	new DialogOkListener( this, dialog ) );
	    
	    dialog.show();
    }
    /////////////////////////////////////
    
    //// Show rate dialog /////////////////////////////////
	public final void showRateDialog()
    {
		String strMessage = "Do you like this Caro game? "
                   +"Please help us post a 5-star on Google Play to let everyone know about it. Thanks so much!";
		
		// Uses the static instance as the dialog context, whereas the listeners receive this; both
		// are the same object once onCreate has run.
		final Dialog dialog = new Dialog(instance, R.style.CustomAlertDialog);
        dialog.setContentView(R.layout.layout_message);
        
        TextView msgTitle = (TextView)dialog.findViewById(R.id.dialog_title);
        msgTitle.setText(" Do you enjoy our apps?");
        
        TextView msgContent = (TextView)dialog.findViewById(R.id.dialog_message_body);
        msgContent.setText(strMessage);
        // Left-aligns the longer body text, unlike the other uses of this layout.
        msgContent.setGravity(Gravity.LEFT);
        
        Button btClose = (Button)dialog.findViewById(R.id.bt_cancel);
        btClose.setOnClickListener(	new DismissDialogListener( this, dialog) );
        
        Button btYes = (Button)dialog.findViewById(R.id.bt_setting);
        btYes.setVisibility(View.VISIBLE);
        btYes.setText(" Rate now ");
        btYes.setOnClickListener( new MarketUpdateListener( this, dialog ));
        
        Button btNo = (Button)dialog.findViewById(R.id.bt_exit);
        btNo.setText("Later");
        btNo.setVisibility(View.VISIBLE);
        btNo.setOnClickListener( new DismissDialogListener3( this, dialog ));
        
        Button btSetting  = (Button)dialog.findViewById(R.id.bt_ok);
        btSetting.setVisibility(View.GONE);
        
        dialog.show();
    }
	
	public final void showUpdateDialog()
    {
    	String strMessage = "You have not update the app for a long time. Some features were out of date and may not work properly any more.";
    	if (!networkUnavailable)
    		strMessage = strMessage + " Do you want to update now?";
    	else
    		strMessage = strMessage + " Please activate your Internet connection and try again!";
		
		// Cannot be cancelled, so back and outside taps do not close it. The only exits are
		// Update, shown only when the network is available, and Quit.
		final Dialog dialog = new Dialog(AppMain.instance, R.style.CustomAlertDialog);
    	dialog.setContentView(R.layout.layout_message);
        dialog.setCancelable(false);
    	
    	TextView msgTitle = (TextView)dialog.findViewById(R.id.dialog_title);
    	msgTitle.setText(" Alert Update");

    	TextView msgContent = (TextView)dialog.findViewById(R.id.dialog_message_body);
    	msgContent.setText(strMessage);
    	
    	Button btClose = (Button)dialog.findViewById(R.id.bt_cancel);
        // The cancel button is hidden so the user has to choose between updating and quitting.
        btClose.setVisibility(View.GONE);
        
        Button btSetting  = (Button)dialog.findViewById(R.id.bt_setting);
        if (!networkUnavailable){
        	btSetting.setText("Update");
        	btSetting.setOnClickListener(new UpdateCheckListener( this,dialog));
        } else {
        	btSetting.setVisibility(View.GONE);
        }            	
	    Button btNo = (Button)dialog.findViewById(R.id.bt_exit);
	    btNo.setText("Quit");
	    btNo.setOnClickListener( new ExitClickListener( this ) );
	    
	    Button btOk = (Button)dialog.findViewById(R.id.bt_ok);
	    btOk.setVisibility(View.GONE);
	    
	    dialog.show();
    }
	
	// Show alert update checking network ///
	public final void checkNewVersion()
	{
		Logger.log("AppMain", "## doCheckNewVersion... ");
		
		// The check runs in UpdateCheckTask; this method returns right after execute.
		UpdateCheckTask task = new UpdateCheckTask( this );
	    task.execute();
	}
	///////////////////////////////////////
	
	// Show more apps	//////////////////
	public final void showMoreAppsDialog()
    {
		Logger.log("AppMain", "## showMoreAppsDialog ... ");
		
    	final Dialog promoDialog  = new Dialog( this, R.style.CustomAlertDialog );
    	
		LayoutInflater li = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup dialogContent = (ViewGroup)li.inflate(R.layout.promo_applist_item, null);
		
		// Landscape keeps 120dp of width and 60dp of height free. When width is less than height,
		// 20dp and 120dp are kept instead, so the list uses more of a narrow screen.
		int dialogW = screenWidth-DeviceInfo.dpToPx(120);
		int dialogH = screenHeight-DeviceInfo.dpToPx(60);
		if ((screenWidth < screenHeight))
		{
			dialogW = screenWidth-DeviceInfo.dpToPx(20);
			dialogH = screenHeight-DeviceInfo.dpToPx(120);
		}
	    promoDialog.addContentView(dialogContent, new ViewGroup.LayoutParams( dialogW, dialogH ) );

	    TextView dialogTitle = (TextView) promoDialog.findViewById(R.id.dialog_title);
	    dialogTitle.setTypeface( typeface );
	    dialogTitle.setText("More Apps");
	    
	    // Add close button event
		Button btClose = (Button)promoDialog.findViewById(R.id.bt_cancel);
	    btClose.setOnClickListener(	new HideDialogListener( this, promoDialog) );

	    LinearLayout appListLayout = (LinearLayout) promoDialog.findViewById(R.id.promo_app_list);
	    // Builds one row per appList entry, so appList must be non-null; showMoreApps checks this
	    // before calling.
	    for( int k = 0; k < appList.size(); k++)
	    {
	    	AppInfo xapp = appList.get(k);
	    	// Add to applist
	    	LinearLayout hContainer = new LinearLayout( this);
	    	hContainer.setOrientation(LinearLayout.HORIZONTAL);
	    	LayoutParams hLayoutParams = new LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	    	hLayoutParams.setMargins(5, 3, 5, 3);
	    	hContainer.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL) ;
	    	hContainer.setLayoutParams( hLayoutParams );
	    	hContainer.setBackgroundResource(R.drawable.promo_app_container_background);
	    	
	    	// Add icon
	    	int iSize = DeviceInfo.dpToPx(40);
	    	Bitmap imgBmp = xapp.icon;
	    	ImageView icon = new ImageView(this);
	    	LayoutParams lParams = new LayoutParams(iSize,iSize);
	    	lParams.setMargins(3,3,3,3);
	    	icon.setLayoutParams( lParams);
	    	icon.setScaleType(ScaleType.FIT_XY);
	    	if (imgBmp != null) {
	    		icon.setImageBitmap(imgBmp);
	    	} else {
	    		icon.setImageResource(R.drawable.nopic);
	    	}
	    	hContainer.addView( icon);
	    	
	    	// add app title
	    	LayoutParams tParams = new LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, 1.0f);
	    	tParams.setMargins(3, 3, 3, 3);
	    	
	    	TextView txtApp = new TextView(this);
	    	txtApp.setLayoutParams(tParams);
	    	txtApp.setTextColor(Color.BLUE);
	    	txtApp.setText(xapp.name);
	    	
	    	hContainer.addView(txtApp);
	    	
	    	// mark new apps
	    	if (xapp.badge.startsWith("NEW"))
	    	{
	    		ImageView newIcon = new ImageView(this);
		    	LayoutParams nParams = new LayoutParams(	50,50);
		    	nParams.setMargins(3,3,3,3);
		    	newIcon.setLayoutParams( nParams);
		    	newIcon.setScaleType(ScaleType.FIT_XY);
		    	
				newIcon.setImageResource(R.drawable.new_icon);
		    	hContainer.addView( newIcon);
	    	}
	    	
	    	// add install button
	    	LayoutParams bParams = new LayoutParams(	DeviceInfo.dpToPx(80),DeviceInfo.dpToPx(35));
	    	bParams.setMargins(3,3,DeviceInfo.dpToPx(5), 3);
	    	Button btnInstall = new Button(this);
	    	btnInstall.setLayoutParams( bParams );
	    	btnInstall.setBackgroundResource( R.drawable.selector_button_tv );
	    	// Not installed shows Install. This app's own package shows a disabled Opened button
	    	// when its version equals the running versionName, otherwise Update. Any other
	    	// installed app shows Open.
	    	if (!DeviceInfo.isPackageInstalled(xapp.packageName))
	    	{
	    		btnInstall.setText("Install");
	    		btnInstall.setOnClickListener( new EntryActionListener( this, xapp) );
	    	}
	    	else
	    	{
	    		if (xapp.packageName.equals("com.prinotra.android.YubiCaro"))
	    		{
	    			if (xapp.version.equals(DeviceInfo.versionName)) {
			    		btnInstall.setText("Opened");
			    		btnInstall.setEnabled(false);
	    			}
	    			else {
			    		btnInstall.setText("Update");
			    		btnInstall.setOnClickListener( new EntryClickListener( this, xapp) );
	    			}
	    		}
	    		else {
		    		btnInstall.setText("Open");
		    		btnInstall.setOnClickListener( new LaunchAppListener( this, xapp) );
	    		}
	    	}
	    	
	    	hContainer.addView(btnInstall);
	    	
	    	// Inserting at index k keeps the rows in list order, ahead of any children the layout
	    	// already holds.
	    	appListLayout.addView(hContainer, k);
	    }
	    
	    promoDialog.show();
		
    }
	
    ////////////////////////////////
	
	// Show more apps	//////////////////
	public final void showMoreApps()
    {
    	// if app list is existing show else need load for firt time
    	if ((appList != null) && (appList.size()>0))
    	{
    		showMoreAppsDialog();
    	}
    	else
    	{
    		LoadAppListTask task = new LoadAppListTask( this );
    	    task.execute();
    	}
    }
	
	public final void checkXPromoApp()
	{
		Logger.log("AppMain", "## doCheckXPromoApp... ");
		
		// The promo check runs in PromoInfoTask; this method only starts it.
		PromoInfoTask task = new PromoInfoTask( this );
	    task.execute();
	}// checkXPromoApp
    
    ////////////////////////////////
    public final void hideProgress() 
    {
        // Dismisses and drops the reference so the next showProgress call builds a new dialog. It
        // is safe to call when no dialog exists.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
    
    
    /***************************
     * 
     * ACTION EVENTS
     */
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        
        // Load layout.
        setContentView(R.layout.activity_main);
        
        // Set before anything else so that static helpers and listeners created below can reach
        // the activity.
        instance = this;
        Logger.init(!debugBuild, this);
        
        // Clear memory if need
        networkUnavailable = false;
        // Clears the cached app list so More Apps reloads it after the activity is recreated.
        appList = null;
        
        resumeCount = 0;
        
        // Modify the volume control to affect only the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
		// Get the screen dimensions.
        DisplayMetrics metrics = new DisplayMetrics();
		// Sizes are in pixels and are read only here, so they are refreshed only when onCreate
		// runs again.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth  = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		DeviceInfo.init( this, "com.prinotra.android.YubiCaro" );
		DeviceInfo.createDataDirs(new String[]{"files","downloads"});
        
        BitmapHelper.getInstance();
        BitmapHelper.setContext(this);
        
        Tracker.init("carogame");
        // The ad manager is initialised and its ad views and types are set here, before onResume
        // asks it for banners and interstitials.
        AdsManager.getInstance();
		AdsManager.init( this, debugBuild );
		AdsManager.loadAdViews( "YOUR_AD_UNIT_ID_1", "YOUR_AD_UNIT_ID_2");
		AdsManager.setAdTypes( AdType.ADMOB_GS, AdType.ADMOB_GS);
        
		// Load font
		typeface = Typeface.createFromAsset(getAssets(), "fonts/Vnthfap3.ttf");

        /* BUTTONS MENU */
		Button menuButton = (Button)findViewById( R.id.main_setting_btn );
		menuButton.setOnClickListener(new MainClickListener(this));
		Button menuInfoBtn = (Button)findViewById( R.id.main_info_btn );
		menuInfoBtn.setOnClickListener(new MainMenuListener(this));
		// Start Play Game button
        Button start1Button = (Button)findViewById(R.id.start_play_btn);
        start1Button.setOnClickListener(new StartGameListener2(this));
        
        Button start2Button = (Button)findViewById(R.id.continue_play_btn);
        start2Button.setOnClickListener(new StartCaroGameListener(this));

        Button start3Button = (Button)findViewById(R.id.start_play3_btn);
        start3Button.setOnClickListener(new StartGameListener(this));

        // Game play status
        TextView status = (TextView) findViewById(R.id.view_level);
        // Builds a second Typeface from the same asset instead of reusing the typeface field.
        status.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Vnthfap3.ttf"));
        
        ImageView facebookLink = (ImageView) findViewById(R.id.fb_page_sub);
	    facebookLink.setOnClickListener(new FacebookLinkListener(this));
        
        /* PROMO MENU */
        Button playGameBtn = (Button)findViewById( R.id.play_marketapp );
        playGameBtn.setOnClickListener( new MarketLinkListener( this ));
        
	    Button xpromoBtnPanel = (Button) findViewById(R.id.show_panel_btn);
	    xpromoBtnPanel.setOnClickListener(new ShowPanelListener(this));
	    
	    Button refreshBtnPanel = (Button) findViewById(R.id.refresh_panel_btn);
        refreshBtnPanel.setOnClickListener(new RefreshListener(this));
	    
	    Button moreAppBtn = (Button) findViewById(R.id.more_app_btn);
	    moreAppBtn.setOnClickListener(new MainActionListener(this));
	    
	    // Read game state
	    settings = GameSaveData.loadFromFile();

    }
    
	@Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Dismisses any progress dialog so it does not outlive the destroyed activity's window.
        hideProgress();
    }
    
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
		boolean result = false;
		switch( keyCode ) 
		{
			// Back is consumed and opens the exit dialog instead of finishing the activity; every
			// other key gets the default handling.
			case KeyEvent.KEYCODE_BACK:
			{
				showExitDialog();
				result = true;
				break;
			}	
			default:
				result = super.onKeyDown(keyCode, event);
				break;
		}
		
		return result;
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        
        Logger.log("AppMain", "### onPause().....");
    }
    
	@Override
    protected void onResume()
    {
        super.onResume();
        
        Logger.log("AppMain", "### onResume().....");
        
		// Runs once per onCreate. Launch_Today defaults to 0, so with no stored value, firstLaunch
		// becomes true as long as today's start is positive. This method only reads the value;
		// LaunchCountTask is started here every time.
		if( resumeCount == 0 )  // On first resume
		{
			Logger.log("AppMain", "## doActionFirstLaunch... ");
			firstLaunch = false; // Set first time launch
			
			try{
				long todayStart = DeviceInfo.getTodayStartMillis();
				SharedPreferences launchPref = getSharedPreferences("App_Launch", 0);
				long lastLaunch = launchPref.getLong("Launch_Today", 0 );
				if( todayStart > lastLaunch ) 
					firstLaunch = true;
			}
			catch( Exception e) { e.printStackTrace(); }
			new LaunchCountTask(this).execute();
		}
		
		Random rand = new Random();
		boolean showAd = false;
		int randNum = rand.nextInt(10);
		// No interstitial on the first resume. On later resumes, nextInt(10) returning 0, 2, 4, 6
		// or 8 shows one, which is 5 chances in 10.
		if( (resumeCount > 0) && ((randNum%2) == 0) )
			showAd = true;
		
		if( showAd )
			AdsManager.showInterstitial(this);
		
		// The banner is requested into adWrapper on every resume, whether or not an interstitial
		// was shown.
		AdsManager.showBanner(this, (ViewGroup)findViewById( R.id.adWrapper ));	
    
		// Incremented last so that the checks above see 0 on the first resume.
		resumeCount += 1;
    }
    
}
