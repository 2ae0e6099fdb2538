/*
 * Reads the plate number from the starting intent and shows it as text. It also renders the plate
 * into a square QR bitmap two thirds of the screen width wide. createQrCode does the rendering and
 * stands on its own: it turns ZXing's bit matrix into black and white pixels. A WriterException
 * only leaves the image empty.
 */
package com.tormefen.kialife.Activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tormefen.kialife.util.ScreenUtils;
import com.simedarby.kialife.R;

/**
 * Shows the plate number "PlateNo" as a QR code, with the plate under it.
 */
public class CarQrcodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_qrcode);

        ((ImageView) findViewById(R.id.leftAction)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.titleTxt)).setText(getString(R.string.qrcode_title));

        String plateNo = getIntent().getStringExtra("PlateNo");
        ((TextView) findViewById(R.id.plateTxt)).setText(plateNo);
        // On a screen 1080 pixels wide the code is 1080 * 2 / 3 = 720 pixels square; multiplying
        // before dividing keeps integer division from losing more.
        int size = ScreenUtils.getScreenWidth(this) * 2 / 3;
        try {
            ((ImageView) findViewById(R.id.qrcodeImg)).setImageBitmap(createQrCode(plateNo, size));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * The matrix is requested at size by size, so the loops below read it cell for cell straight
     * into pixels.
     */
    static Bitmap createQrCode(String text, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Row-major layout: pixel (x, y) sits at y * size + x, e.g. x 5, y 2 with size 720
                // lands at index 1445, matching the stride of size given to setPixels.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }
}
