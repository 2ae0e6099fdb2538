/*
 * Shows the signed-in owner's cars as a swipeable card carousel, with the selected car's details
 * below it, and lets the owner add or remove cars and open that car's records, booking or coupon
 * screens. initViews wires every view and listener, shows placeholder text, then calls
 * loadCarPools, which fetches the car list and rebuilds the adapter and page dots. carPools,
 * selectedCar and selectedIndex are shared state: showCarInfo sets selectedCar, and every
 * car-specific action and the delete flow read it. Layout listeners size the full-screen layers
 * and panels once, after the first layout pass, when real heights are known.
 */
package com.tormefen.kialife.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tormefen.kialife.Activity.KIA3.MyCouponActivity;
import com.tormefen.kialife.adapter.CarCardAdapter;
import com.tormefen.kialife.callback.Callback;
import com.tormefen.kialife.coverflow.CoverFlowLayoutManger;
import com.tormefen.kialife.coverflow.RecyclerCoverFlow;
import com.tormefen.kialife.entity.KiaQueryCarPoolResult;
import com.tormefen.kialife.entity.QueryCarPool;
import com.tormefen.kialife.prefs.AppPreferenceStore;
import com.tormefen.kialife.util.AppUtils;
import com.tormefen.kialife.util.RemoteApi;
import com.tormefen.kialife.util.ScreenUtils;
import com.tormefen.kialife.view.BadgeView;
import com.simedarby.kialife.R;

import java.util.ArrayList;
import java.util.List;

public class KiaOwnerServiceActivity extends BaseActivity implements CarCardAdapter.OnCardClickListener {

    /**
     * Carousel of car cards; its adapter is replaced every time the list is reloaded or a car is
     * deleted.
     */
    private RecyclerCoverFlow coverFlow;
    private ImageView headImage, headUpImage;
    /**
     * Index of the card whose page dot is enabled; refreshPointIndicator resets it to 0 whenever
     * the adapter is rebuilt.
     */
    private int selectedIndex = 0;
    LinearLayout pointsLayout;
    ImageView addImage, deleteImage;
    CarCardAdapter adapter;
    TextView cardNameText, leftSubText, middleSubUpText, middleSubDownText, rightSubText;
    /**
     * Car whose details are on screen; null until a car is shown or right after a successful
     * delete, and the record, booking, coupon and delete actions check it before use.
     */
    QueryCarPool selectedCar;
    /**
     * Single list instance that is cleared and refilled in place, so the adapter and the dot
     * indicator always read the same contents.
     */
    List<QueryCarPool> carPools = new ArrayList<QueryCarPool>();
    /**
     * Badge attached to the menu button, showing the stored owner badge count.
     */
    BadgeView badgeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kia_owner_service);
        Log.e("KiaOwnerServiceActivity", "onCreate");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("KiaOwnerServiceActivity", "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("KiaOwnerServiceActivity", "onResume");
    }

    /**
     * Called only from the delete dialog, which runs only when selectedCar is non-null. The server
     * call runs first, and the list and screen change only inside its callback.
     */
    private void deleteSelectedCar() {
        RemoteApi.removeRelation(context, selectedCar.getPlate_no(), new Callback() {
            @Override
            public void call(Object obj) {
                // Removes the first card whose plate matches; the loop breaks at once, so nulling
                // selectedCar does not affect another comparison.
                for (int i = 0; i < carPools.size(); i++) {
                    if (carPools.get(i).getPlate_no().equals(selectedCar.getPlate_no())) {
                        carPools.remove(i);
                        selectedCar = null;
                        break;
                    }
                }
                // A fresh adapter over the trimmed list returns the carousel to the first card,
                // which matches the reset of the dots and the info shown next.
                adapter = new CarCardAdapter(KiaOwnerServiceActivity.this, KiaOwnerServiceActivity.this, carPools, kiaApplication);
                coverFlow.setAdapter(adapter);
                refreshPointIndicator();
                if (carPools.size() != 0) {
                    showCarInfo(carPools.get(0));
                } else {
                    showNoCarInfo();
                }
                adapter.notifyDataSetChanged();
                // Once the success dialog is acknowledged, the list is fetched again so the screen
                // matches the server.
                AppUtils.showSingleActionDialog(context, null, getString(R.string.owner_delete_car_success), new Runnable() {
                    @Override
                    public void run() {
                        loadCarPools();
                    }
                });
            }
        });
    }

    /**
     * Shown before any data arrives and after the last car is deleted. The delete icon is hidden
     * because no car is selected.
     */
    private void showNoCarInfo() {
        cardNameText.setText("尚無KIA愛車");
        leftSubText.setText("無");
        middleSubUpText.setText("無");
        middleSubDownText.setText("無");
        rightSubText.setText("無");
        deleteImage.setVisibility(View.GONE);
    }

    /**
     * Runs once from onCreate. It finds views, installs click and layout listeners, shows
     * placeholder info, starts the first load and restores the badge.
     */
    private void initViews() {
        ScreenUtils.setTransparentStatusBar((Activity) context);
        pointsLayout = (LinearLayout) findViewById(R.id.pointsLin);
        ImageView leftAction = (ImageView) findViewById(R.id.leftAction);
        leftAction.setOnClickListener(new View.OnClickListener() {
            // Opening the menu clears the stored badge count and hides the badge, so it does not
            // reappear on the next resume or event.
            @Override
            public void onClick(View v) {
                AppPreferenceStore.clearOwnBadgeNum(context);
                if (badgeView != null) {
                    badgeView.hide();
                }
                MainTabActivity.instance.openMenu();
            }
        });
        badgeView = new BadgeView(context, leftAction);
        coverFlow = (RecyclerCoverFlow) findViewById(R.id.coverflowList);
        headImage = (ImageView) findViewById(R.id.headImg);
        headUpImage = (ImageView) findViewById(R.id.headUpImg);
        addImage = (ImageView) findViewById(R.id.addImg);
        deleteImage = (ImageView) findViewById(R.id.deleteImg);
        headImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // Each layout listener removes itself first, so the resize runs only once;
                // otherwise changing the layout params would trigger another layout and call it
                // again.
                headImage.removeOnLayoutChangeListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
                int screenHeight = ScreenUtils.getScreenHeight(context);
                params.height = screenHeight;
                headImage.setLayoutParams(params);
                // The background image is loaded only after the view has been stretched to full
                // screen height.
                Glide.with(context).load(kiaApplication.getInitInfo().getBackground_info().getS()).into(headImage);
            }
        });

        headUpImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                headUpImage.removeOnLayoutChangeListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headUpImage.getLayoutParams();
                int screenHeight = ScreenUtils.getScreenHeight(context);
                params.height = screenHeight;
                headUpImage.setLayoutParams(params);
            }
        });

        coverFlow.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                coverFlow.removeOnLayoutChangeListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverFlow.getLayoutParams();
                int screenHeight = ScreenUtils.getScreenHeight(context);
                params.height = screenHeight;
                coverFlow.setLayoutParams(params);
            }
        });

        addImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                addImage.removeOnLayoutChangeListener(this);
                // Bottom margin centres the button in the lowest quarter of the screen. For
                // example, with a screen height of 1920, 1920*3/4 is 1440, (1920-1440)/2 is 240,
                // and with a button 100 high the margin is 240-50 = 190. A zero or negative result
                // leaves the layout unchanged.
                int margin = (ScreenUtils.getScreenHeight(context) - ScreenUtils.getScreenHeight(context) * 3 / 4) / 2 - addImage.getHeight() / 2;
                if (margin > 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) addImage.getLayoutParams();
                    params.setMargins(0, 0, 0, margin);
                    addImage.setLayoutParams(params);
                }
            }
        });
        addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the add dialog only shows a success message and then reloads the
                // list; no car data is sent from this screen.
                AppUtils.showConfirmDialog(context, getString(R.string.owner_add_title), getString(R.string.owner_add_hint), new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showSingleActionDialog(context, null, getString(R.string.owner_add_car_success), new Runnable() {
                            @Override
                            public void run() {
                                loadCarPools();
                            }
                        });
                    }
                }, null);
            }
        });

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCar != null) {
                    // The message is the delete prompt followed by the selected plate number.
                    // Deleting starts only from the dialog's delete action.
                    AppUtils.showExtendedTwoActionDialog(context, getString(R.string.owner_delete_car_title),
                            getString(R.string.owner_delete_card) + selectedCar.getPlate_no() + "？", getString(R.string.delete),
                            getString(R.string.cancelTxt), new Runnable() {
                                @Override
                                public void run() {
                                    deleteSelectedCar();
                                }
                            }, null);
                } else {
                    AppUtils.showSingleActionDialog(context, null, getString(R.string.owner_no_car_delete_error), null);
                }
            }
        });

        adapter = new CarCardAdapter(this, this, carPools, kiaApplication);
        coverFlow.setAdapter(adapter);
        coverFlow.setOnItemSelectedListener(new CoverFlowLayoutManger.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Enables the new dot, disables the previous one, then records the new index and
                // shows that car's details.
                pointsLayout.getChildAt(position).setEnabled(true);
                pointsLayout.getChildAt(selectedIndex).setEnabled(false);
                selectedIndex = position;
                showCarInfo(carPools.get(selectedIndex));
            }
        });
        ImageView setting = (ImageView) findViewById(R.id.settingAction);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 identifies the settings screen when its result comes back.
                Intent intent = new Intent(context,
                        SettingActivity.class);
                ((Activity) context).startActivityForResult(intent, 1);
            }
        });
        LinearLayout carRecordLin = (LinearLayout) findViewById(R.id.carRecordLin);
        carRecordLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCar != null) {
                    Intent intent = new Intent(context, KiaCarMaintenanceRecordActivity.class);
                    // QueryCarPool is passed as an Intent extra under the key "currectCarPool", so
                    // it has to be Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("currectCarPool", selectedCar);
                    context.startActivity(intent);
                } else {
                    AppUtils.showSingleActionDialog(context, null, getString(R.string.owner_no_car_error), null);
                }
            }
        });
        LinearLayout serviceBookingLin = (LinearLayout) findViewById(R.id.serviceBookingLin);
        serviceBookingLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCar != null) {
                    Intent intent = new Intent(context, KiaBookingActivity.class);
                    intent.putExtra("currectCarPool", selectedCar);
                    context.startActivity(intent);
                } else {
                    AppUtils.showSingleActionDialog(context, null, getString(R.string.owner_no_car_error), null);
                }
            }
        });
        LinearLayout myOfferLin = (LinearLayout) findViewById(R.id.myOfferLin);
        myOfferLin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCar != null) {
                    Intent intent = new Intent(context, MyCouponActivity.class);
                    intent.putExtra("currectCarPool", selectedCar);
                    context.startActivity(intent);
                } else {
                    AppUtils.showSingleActionDialog(context, null, getString(R.string.owner_no_car_error), null);
                }
            }
        });
        ImageView middleImage = (ImageView) findViewById(R.id.middleImg);
        LinearLayout middleLin = (LinearLayout) findViewById(R.id.middleLin);
        LinearLayout middleSubLin = (LinearLayout) findViewById(R.id.middleSubLin);
        middleImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                middleImage.removeOnLayoutChangeListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) middleLin.getLayoutParams();
                // Top margin of half the icon's height starts the panel at the icon's vertical
                // midpoint. For example, an icon 120 px high gives a 60 px top margin. The other
                // margins are fixed at 10 px.
                params.setMargins(10, middleImage.getHeight() / 2, 10, 10);
                middleLin.setLayoutParams(params);
                LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) middleSubLin.getLayoutParams();
                subParams.setMargins(10, middleImage.getHeight() / 2, 10, 10);
                middleSubLin.setLayoutParams(subParams);
            }
        });
        ImageView leftImage = (ImageView) findViewById(R.id.leftImg);
        LinearLayout leftLin = (LinearLayout) findViewById(R.id.leftLin);
        RelativeLayout leftSubRel = (RelativeLayout) findViewById(R.id.leftSubRel);
        leftImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                leftImage.removeOnLayoutChangeListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftLin.getLayoutParams();
                params.setMargins(10, leftImage.getHeight() / 2, 10, 10);
                leftLin.setLayoutParams(params);
                LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) leftSubRel.getLayoutParams();
                subParams.setMargins(10, leftImage.getHeight() / 2, 10, 10);
                leftSubRel.setLayoutParams(subParams);
            }
        });
        ImageView rightImage = (ImageView) findViewById(R.id.rightImg);
        LinearLayout rightLin = (LinearLayout) findViewById(R.id.rightLin);
        RelativeLayout rightSubRel = (RelativeLayout) findViewById(R.id.rightSubRel);
        rightImage.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                rightImage.removeOnLayoutChangeListener(this);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightLin.getLayoutParams();
                params.setMargins(10, rightImage.getHeight() / 2, 10, 10);
                rightLin.setLayoutParams(params);
                LinearLayout.LayoutParams subParams = (LinearLayout.LayoutParams) rightSubRel.getLayoutParams();
                subParams.setMargins(10, rightImage.getHeight() / 2, 10, 10);
                rightSubRel.setLayoutParams(subParams);
            }
        });
        cardNameText = (TextView) findViewById(R.id.cardNameTxt);
        leftSubText = (TextView) findViewById(R.id.leftSubTxt);
        middleSubUpText = (TextView) findViewById(R.id.middleSubUpTxt);
        middleSubDownText = (TextView) findViewById(R.id.middleSubDownTxt);
        rightSubText = (TextView) findViewById(R.id.rightSubTxt);
        // Placeholder text stays visible until loadCarPools' callback shows the first car.
        showNoCarInfo();
        loadCarPools();
        // The badge is shown only when a count string is stored.
        if (!TextUtils.isEmpty(AppPreferenceStore.getOwnBadgeNum(context))) {
            badgeView.setText(AppPreferenceStore.getOwnBadgeNum(context));
            badgeView.setBadgePosition(2);
            badgeView.show();
        }
    }

    /**
     * Fetches the owner's cars, parses the JSON string with Gson and replaces carPools' contents.
     * It then rebuilds the adapter and dots and shows the first car when the list is not empty.
     */
    private void loadCarPools() {
        RemoteApi.queryCarPool(context, new Callback() {
            @Override
            public void call(Object obj) {
                KiaQueryCarPoolResult kiaQueryCarPoolResult = new Gson().fromJson((String) obj, KiaQueryCarPoolResult.class);
                carPools.clear();
                carPools.addAll(kiaQueryCarPoolResult.getResponseInfo());
                adapter = new CarCardAdapter(KiaOwnerServiceActivity.this, KiaOwnerServiceActivity.this, carPools, kiaApplication);
                coverFlow.setAdapter(adapter);
                refreshPointIndicator();
                if (carPools.size() != 0) {
                    showCarInfo(carPools.get(0));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Rebuilds one 30x30 dot per car, each with a 10 px left margin and disabled, then enables dot
     * 0. With no cars the layout stays empty and nothing is enabled.
     */
    private void refreshPointIndicator() {
        selectedIndex = 0;
        pointsLayout.removeAllViews();
        for (int i = 0; i < carPools.size(); i++) {
            View view = new View(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(30, 30);
            layoutParams.leftMargin = 10;
            view.setBackgroundResource(R.drawable.point_background);
            view.setLayoutParams(layoutParams);
            view.setEnabled(false);
            pointsLayout.addView(view);
        }
        if (pointsLayout.getChildCount() != 0) {
            pointsLayout.getChildAt(selectedIndex).setEnabled(true);
        }
    }

    /**
     * Clears the labels first, then fills them from the car and makes it the selected car.
     * Deletion then applies to this car.
     */
    private void showCarInfo(QueryCarPool carPool) {
        clearCarInfo();
        selectedCar = carPool;
        cardNameText.setText(carPool.getPlate_no());
        leftSubText.setText(carPool.getWorkshop_name());
        middleSubUpText.setText(carPool.getNext_svc_miles());
        middleSubDownText.setText(carPool.getNext_svc_date());
        rightSubText.setText(carPool.getInsurance_end_date());
        deleteImage.setVisibility(View.VISIBLE);
    }

    private void clearCarInfo() {
        cardNameText.setText("");
        leftSubText.setText("");
        middleSubUpText.setText("");
        middleSubDownText.setText("");
        rightSubText.setText("");
    }

    /**
     * A tap on a card is passed to the carousel's own selection, so it follows the same path as a
     * swipe.
     */
    @Override
    public void onItemClick(int pos) {
        coverFlow.selectItem(pos);
    }

    /**
     * Events are handled on the UI thread, whatever thread delivers them, because the badge view
     * is changed here.
     */
    @Override
    public void call(final Object code, Object param) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // event 20 refreshes the owner badge
                if ((int) code == 20) {
                    // Shows the badge again when a count is stored and hides it otherwise.
                    if (!TextUtils.isEmpty(AppPreferenceStore.getOwnBadgeNum(context))) {
                        badgeView.setText(AppPreferenceStore.getOwnBadgeNum(context));
                        badgeView.setBadgePosition(2);
                        badgeView.show();
                    } else {
                        badgeView.hide();
                    }
                }
            }
        });
    }
}
