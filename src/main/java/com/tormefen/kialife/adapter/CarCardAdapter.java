/*
 * Shows one card per car in a RecyclerView, sizes each card to three quarters of the screen and
 * places a QR button near the card's corner. Each bind loads the same background image from the
 * application's init info into the card's top image. It also forwards row taps to the
 * OnCardClickListener with the position. A tap on the QR button opens the QR screen with that
 * car's plate number. Binding also reloads a pair of hide and show animator sets into shared
 * fields and attaches listeners that toggle whether the card container takes taps. The context
 * must be an Activity, because the holder casts it to read the screen width.
 */
package com.tormefen.kialife.adapter;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.tormefen.kialife.Activity.CarQrcodeActivity;
import com.tormefen.kialife.application.KiaApplication;
import com.tormefen.kialife.entity.QueryCarPool;
import com.tormefen.kialife.util.ScreenUtils;
import com.simedarby.kialife.R;

import java.util.List;

public class CarCardAdapter extends RecyclerView.Adapter<CarCardAdapter.CardHolder> {

    private Context context;
    private OnCardClickListener listener;
    /**
     * These fields are shared by all cards. Each bind replaces both sets, so they always belong to
     * the card bound last.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    List<QueryCarPool> cars;
    KiaApplication app;

    public interface OnCardClickListener {
        void onItemClick(int position);
    }

    /**
     * The holder is non-static so its constructor can read the adapter's context for screen-based
     * sizing.
     */
    class CardHolder extends RecyclerView.ViewHolder {
        ImageView qrImage;
        ImageView cardImage;
        ImageView upImage;
        FrameLayout cardContainer;


        public CardHolder(View itemView) {
            super(itemView);
            qrImage = itemView.findViewById(R.id.qrImg);
            cardImage = itemView.findViewById(R.id.img);
            upImage = itemView.findViewById(R.id.upImg);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cardImage.getLayoutParams();
            // On a 1080x1920 screen this gives a height of 1920*3/4 = 1440 px and a width of
            // 1080*3/4 = 810 px. The same LayoutParams instance goes to both the card image and
            // the top image, so they share one size.
            lp.height = ScreenUtils.getScreenHeight(context) * 3 / 4;
            lp.width = ScreenUtils.getScreenWidth((Activity)context) * 3 / 4;
            cardImage.setLayoutParams(lp);
            upImage.setLayoutParams(lp);

            RelativeLayout.LayoutParams lpQr = (RelativeLayout.LayoutParams)qrImage.getLayoutParams();
            // The right margin is width/4/2 plus 10 dp and the bottom margin is height/4/2 plus 10
            // dp. On the screen above that is 135 px and 240 px, each plus 10 dp, which is half of
            // the quarter of screen width and height the card does not use.
            lpQr.setMargins(0, 0, ScreenUtils.getScreenWidth((Activity)context)/4/2 + ScreenUtils.dpToPx(context, 10), ScreenUtils.getScreenHeight(context)/4/2 + ScreenUtils.dpToPx(context, 10));
            qrImage.setLayoutParams(lpQr);

            cardContainer = itemView.findViewById(R.id.main_fl_container);
            RelativeLayout cardFront = itemView.findViewById(R.id.main_fl_card_front);
        }
    }

    public CarCardAdapter(Context context, OnCardClickListener listener, List<QueryCarPool> cars, KiaApplication app) {
        this.context = context;
        this.listener = listener;
        this.cars = cars;
        this.app = app;
    }

    @Override
    public void onBindViewHolder(final CardHolder holder, final int position) {
        // Every card gets the same image, and the init info must already be loaded before the
        // first bind.
        Glide.with(context).load(app.getInitInfo().getBackground_info().getMA()).into(holder.upImage);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured when the row is bound, not read again at tap time.
                    listener.onItemClick(position);
                }
            }
        });

        animateCard(holder.cardContainer);

        holder.cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks on the card container without further action.
            }
        });
        holder.qrImage.setOnClickListener(new View.OnClickListener (){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent (context, CarQrcodeActivity.class);
                // The bind-time position chooses which car's plate number goes into the "PlateNo"
                // extra.
                intent.putExtra("PlateNo", cars.get(position).getPlate_no());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mycard_item, parent, false);
        return new CardHolder(view);
    }



    @Override
    public int getItemCount() {
        return cars.size();
    }

    /**
     * 初始化动画
     */
    private void animateCard(final FrameLayout container) {
        // Each load returns new AnimatorSet instances, so the listeners added below attach to
        // fresh sets and do not pile up on earlier ones.
        hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                R.animator.anim_out);
        showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                R.animator.anim_in);

        // When the sets run, the container ignores taps from the start of the hide set until the
        // end of the show set, so a card cannot be tapped mid-transition.
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                container.setClickable(false);
            }
        });
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                container.setClickable(true);
            }
        });
    }



}
