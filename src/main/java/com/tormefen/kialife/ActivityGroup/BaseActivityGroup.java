/*
 * Base for tab hosts that show embedded child activities as a stack of their decor views. pushView
 * adds a view with its LocalActivityManager id, popView removes the top one and shows the one
 * below, and the back key calls popView. views and viewIds are parallel lists in which the same
 * index belongs to one entry, so subclasses must change them together. Both lists and app are
 * created in onCreate, so subclasses must call super.onCreate before using them.
 */
package com.tormefen.kialife.ActivityGroup;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.tormefen.kialife.application.KiaApplication;
import com.tormefen.kialife.util.AppUtils;
import com.simedarby.kialife.R;

import java.util.ArrayList;

public class BaseActivityGroup extends ActivityGroup {
    private static final String TAG = BaseActivityGroup.class.getSimpleName();

    public ArrayList<View> views;
    public ArrayList<String> viewIds;

    public KiaApplication app;

    /**
     * Confirming finishes the whole group; cancel passes null, so the dialog only closes.
     */
    private void showExitDialog() {
        AppUtils.showExtendedTwoActionDialog(this, null, getString(R.string.exit_msg),
                getString(R.string.confirmTxt), getString(R.string.cancelTxt), new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }
        , null);
    }

    /**
     * id should be the same id passed to LocalActivityManager.startActivity, because popView
     * destroys the top entry by that id.
     */
    public void pushView(View view, String id) {
        views.add(view);
        viewIds.add(id);

        setContentView(view);
        if(!view.hasFocus()) {
            view.setFocusable(true);
            view.requestFocus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e(TAG, "onCreate()");
        app = (KiaApplication)(getApplicationContext());
        views = new ArrayList<>();
        viewIds = new ArrayList<>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
        Runtime.getRuntime().gc();
        Log.e(TAG, "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and never reaches super, so the group only closes through
        // the exit dialog's confirm action.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            popView();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(TAG, "onStop");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the embedded activity that is current, not to the group.
        return getCurrentActivity().onTouchEvent(event);
    }

    public void popView() {
        // With views [A, B], back destroys B, leaves [A], makes A current again and shows its
        // stored view; with one entry (or none) the exit dialog opens instead.
        if (views.size() > 1) {
            getLocalActivityManager().destroyActivity(viewIds.get(viewIds.size()-1), true);
            viewIds.remove(viewIds.size()-1);
            views.remove(views.size()-1);
            // The entry below is started again under its own id with its own intent so the manager
            // makes it the current activity before its saved view is shown.
            getLocalActivityManager().startActivity(viewIds.get(viewIds.size()-1),
                    getLocalActivityManager().getActivity(viewIds.get(viewIds.size()-1)).getIntent());
            View view = views.get(views.size()-1);
            setContentView(view);
            if(!view.hasFocus()) {
                view.setFocusable(true);
                view.requestFocus();
            }
        }
        else {
            showExitDialog();
        }
    }
}
