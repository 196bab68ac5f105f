/*
 * Shows a shop's coordinates as text. onCreate reads two string extras from the launching intent,
 * binds the back link and the two labels, and then calls showPosition. showPosition parses each
 * value against its range and prints either both formatted degrees or a single no-position
 * message. Parsing and formatting are pure helpers; the only state is the two raw strings, read
 * once at creation.
 */
package com.zalsanor.android.woo.function.near.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.util.StringUtils;

import java.util.Locale;

/**
 * 商家位置。坐标由详情页以字符串传入（busLatitude / busLongitude），这里以文字显示。
 */
public class NearMapActivity extends Activity {

    private TextView tvBack;
    private TextView tvLat;
    private TextView tvLon;

    private String busLatitude;
    private String busLongitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_map);

        busLatitude = getIntent().getStringExtra("busLatitude");
        busLongitude = getIntent().getStringExtra("busLongitude");

        // initView must run first because showPosition writes to the labels it binds.
        initView();
        showPosition();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvLat = (TextView) findViewById(R.id.lat);
        tvLon = (TextView) findViewById(R.id.lon);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 显示纬度和经度。详情还没加载完时坐标为null，不是数字时同样视为没有位置。
     */
    private void showPosition() {
        Double lat = parseDegree(busLatitude, 90);
        Double lon = parseDegree(busLongitude, 180);
        if (lat == null || lon == null) {
            tvLat.setText("暂无商家位置");
            // Clears the longitude label so that only the message is shown.
            tvLon.setText("");
            return;
        }
        tvLat.setText("纬度：" + formatDegree(lat, "N", "S"));
        tvLon.setText("经度：" + formatDegree(lon, "E", "W"));
    }

    /**
     * 解析一个角度，超出 ±limit 或不是数字时返回null
     */
    private Double parseDegree(String value, double limit) {
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        try {
            double degree = Double.parseDouble(value.trim());
            // parseDouble accepts "NaN" without throwing, so NaN is rejected here. "91" as a
            // latitude is rejected because 91 > 90, while "-180" passes as a longitude. Infinity
            // also fails the range check.
            if (Double.isNaN(degree) || Math.abs(degree) > limit) {
                return null;
            }
            return degree;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 例如 39.9087 → "39.908700° N"，-73.5 → "73.500000° W"
     */
    private String formatDegree(double degree, String positive, String negative) {
        // Locale.US forces a dot as the decimal separator on every device. The sign moves into the
        // hemisphere letter, so the printed number is never negative.
        return String.format(Locale.US, "%.6f° %s", Math.abs(degree), degree < 0 ? negative : positive);
    }
}
