/*
 * Shows a support screen with two payment buttons for 2.99 and 4.99, each amount passed to a
 * PayHandler. onCreate colors and labels the buttons, wires their clicks, then creates the handler
 * and registers its pay receiver; onDestroy releases it. Clicks dereference the handler, which
 * exists once onCreate has finished.
 */
package com.mellenia.android.weather.setting.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellenia.android.alipay.handler.PayHandler;
import com.mellenia.android.base.BaseActivity;
import com.mellenia.android.weather.R;
import com.mellenia.android.weather.config.WeatherConfig;

public class WeatherSettingPayUI extends BaseActivity implements View.OnClickListener {

    private PayHandler payHandler = null;
    private int        textColor  = Color.BLACK;

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.weather_helpus_low:
                this.payHandler.pay(2.99f);
                break;
            case R.id.weather_helpus_high:
                this.payHandler.pay(4.99f);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.weather_setting_pay_ui);
        // 设置主标题
        setTitleResource(R.string.weather_help_us);
        hideHeaderViews();
        applySkinTitle();

        // The label color comes from the separate font color when it is on, otherwise from the
        // general setting color.
        if (WeatherConfig.Instance().isOtherFontClrOn()) {
            this.textColor = WeatherConfig.Instance().getOtherFontClr();
        } else {
            this.textColor = WeatherConfig.Instance().getSetFontClr();
        }
        ((TextView)findViewById(R.id.weather_helpus_description)).setTextColor(textColor);
        ((Button)findViewById(R.id.weather_helpus_low)).setTextColor(textColor);
        ((Button)findViewById(R.id.weather_helpus_high)).setTextColor(textColor);
        // Each label is the localized string followed by the amount in parentheses; the amounts
        // match those passed to pay in onClick.
        String text = getString(R.string.weather_helpus_yuan);
        ((Button)findViewById(R.id.weather_helpus_low)).setText(text + "(" + 2.99 + ")");
        ((Button)findViewById(R.id.weather_helpus_high)).setText(text + "(" + 4.99 + ")");
        findViewById(R.id.weather_helpus_low).setOnClickListener(this);
        findViewById(R.id.weather_helpus_high).setOnClickListener(this);
        // Creating and registering here is paired with release in onDestroy.
        this.payHandler = new PayHandler(this);
        this.payHandler.registerPayReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.payHandler.release();
    }
}
