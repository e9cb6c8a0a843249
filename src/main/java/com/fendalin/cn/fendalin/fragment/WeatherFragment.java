/*
 * Sends the city name to CustomApiUtils.getWeather and handles its callback. A successful answer
 * is parsed as JSON for city, weather and temp, which fill weather_format. A parse error or a
 * failure shows weather_failed instead. Both callbacks check isAdded before touching the view.
 */
package com.fendalin.cn.fendalin.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fendalin.cn.fendalin.R;
import com.fendalin.cn.fendalin.utils.CustomApiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The weather tab: asks the weather service for the current weather of weather_city each time the
 * view is created, and shows city, condition and temperature, or the failure text.
 */
public class WeatherFragment extends Fragment {

    /**
     * Bound anew in each onCreateView; callbacks write to whichever view was created last.
     */
    private TextView mWeatherText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weather, container, false);
        mWeatherText = view.findViewById(R.id.weather_text);
        CustomApiUtils.getWeather(getString(R.string.weather_city), new CustomApiUtils.OnApiResult() {
            @Override
            public void onSuccess(String str) {
                // The answer may arrive after the tab was switched away
                if (!isAdded()) {
                    return;
                }
                try {
                    // Non-JSON text or any missing key throws JSONException; for example, an
                    // answer holding only city ends in the failure text.
                    JSONObject json = new JSONObject(str);
                    mWeatherText.setText(getString(R.string.weather_format, json.getString("city"),
                            json.getString("weather"), json.getString("temp")));
                } catch (JSONException e) {
                    Log.e("WeatherFragment", "bad weather answer: " + str, e);
                    mWeatherText.setText(R.string.weather_failed);
                }
            }

            @Override
            public void onFailure(String msg) {
                Log.d("WeatherFragment", "weather failed: " + msg);
                // Logging comes first, so the failure is logged even after the fragment is gone.
                if (isAdded()) {
                    mWeatherText.setText(R.string.weather_failed);
                }
            }

            @Override
            public void onResponse(boolean isopenad, int isAdOrder, boolean isInteraction, boolean isInteractionAd) {

            }
        });
        return view;
    }
}
