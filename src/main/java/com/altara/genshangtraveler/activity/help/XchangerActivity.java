/*
 * Shows up to four currency rows and converts an amount typed into one row into every other row,
 * using rates fetched from a signed API request for the currency codes saved in the application's
 * data. The custom keypad writes into whichever amount field is selected (moneyNumBase, with its
 * index in position), and that field's TextWatcher then calls onMyTextChanged, which rewrites the
 * other rows. The fetched codes and entities are published as application params "moneyKey" and
 * "money", which onResume reads back to rebuild the rows when they change. finish writes the keys
 * back as a comma-joined string so the next getData request uses them.
 */
package com.altara.genshangtraveler.activity.help;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.panggirl.androidtoolbox.GetTimestamp;
import com.altara.genshangtraveler.MyApplication;
import com.altara.genshangtraveler.R;
import com.altara.genshangtraveler.apiservice.rx.RXClientGenerator;
import com.altara.genshangtraveler.base.BaseActivity;
import com.altara.genshangtraveler.bean.xchanger.NationDictionaryEntity;
import com.altara.genshangtraveler.bean.xchanger.RateResult;
import com.altara.genshangtraveler.bean.xchanger.YahooRateResponse;
import com.altara.genshangtraveler.utils.Arith;
import com.altara.genshangtraveler.utils.SignUtil;
import com.altara.genshangtraveler.view.MoneySKView;
import com.altara.genshangtraveler.view.MoneyTextView;
import com.altara.genshangtraveler.view.dialog.LoadingDialog;

import java.math.BigDecimal;
import java.security.SignatureException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 汇率
 */
public class XchangerActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout itemRl1, itemRl2, itemRl3, itemRl4;
    private TextView locale1, money1, locale2, money2, locale3, money3, locale4, money4;
    private ImageView flagIcon1, flagIcon2, flagIcon3, flagIcon4;
    private MoneyTextView moneyNum1, moneyNum2, moneyNum3, moneyNum4, moneyNumBase;
    private MoneySKView moneySKView;

    /**
     * These lists are parallel: index i in each list belongs to on-screen row i (0 to 3), matching
     * the index of rates.
     */
    private List<RelativeLayout> itemRls = new ArrayList<>();
    private List<TextView> locales = new ArrayList<>();
    private List<TextView> moneys = new ArrayList<>();
    private List<ImageView> flagIcons = new ArrayList<>();
    private List<TextView> moneyNums = new ArrayList<>();
    /**
     * Currency codes currently shown, in row order; onResume compares it with the "moneyKey" param
     * to decide whether the rows must be rebuilt.
     */
    private List<String> mKeys = new ArrayList<>();
    private LoadingDialog mLoadingDialog;

    /**
     * The first onResume is skipped because getData already loads the rows from initView.
     */
    private boolean onFisrtResume = true;
    /**
     * Set when a row is selected; while true, the watchers do not recompute, and the next digit
     * first clears all amounts.
     */
    private boolean onChanged = false;
    /**
     * Index of the selected row, which is also the index of its rate in rates.
     */
    private int position = 0;
    /**
     * Rates shown in the rows; replaced by updateUI with its own copy of the list passed in.
     */
    private List<RateResult> rates = new ArrayList<>();

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, XchangerActivity.class);
        context.startActivity(intent);
    }

    /**
     * The loading dialog is created before getData, because the request shows it as soon as it is
     * subscribed.
     */
    @Override
    public void initView() {
        mLoadingDialog = new LoadingDialog();
        setContentView(R.layout.activity_xchanger);
        getData();
        initTitleBar();
    }

    private void initTitleBar() {
        ImageView barLog = (ImageView) findViewById(R.id.bar_logo);
        TextView title = (TextView) findViewById(R.id.bar_center_title);
        ImageView barRightImage = (ImageView) findViewById(R.id.bar_right_img);
        barRightImage.setVisibility(View.VISIBLE);
        barLog.setImageResource(R.mipmap.btn_back);
        title.setText(getResources().getString(R.string.activity_xchanger));
        barRightImage.setImageResource(R.mipmap.title_bar_addaction);
        barLog.setOnClickListener(this);
        barRightImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
        itemRl1 = (RelativeLayout) findViewById(R.id.itemRl1);
        itemRl2 = (RelativeLayout) findViewById(R.id.itemRl2);
        itemRl3 = (RelativeLayout) findViewById(R.id.itemRl3);
        itemRl4 = (RelativeLayout) findViewById(R.id.itemRl4);
        setClickListerner(itemRl1, itemRl2, itemRl3, itemRl4);
        itemRls.add(itemRl1);
        itemRls.add(itemRl2);
        itemRls.add(itemRl3);
        itemRls.add(itemRl4);

        flagIcon1 = (ImageView) findViewById(R.id.flagIcon1);
        flagIcon2 = (ImageView) findViewById(R.id.flagIcon2);
        flagIcon3 = (ImageView) findViewById(R.id.flagIcon3);
        flagIcon4 = (ImageView) findViewById(R.id.flagIcon4);
        flagIcons.add(flagIcon1);
        flagIcons.add(flagIcon2);
        flagIcons.add(flagIcon3);
        flagIcons.add(flagIcon4);

        locale1 = (TextView) findViewById(R.id.locale1);
        locale2 = (TextView) findViewById(R.id.locale2);
        locale3 = (TextView) findViewById(R.id.locale3);
        locale4 = (TextView) findViewById(R.id.locale4);
        locales.add(locale1);
        locales.add(locale2);
        locales.add(locale3);
        locales.add(locale4);

        money1 = (TextView) findViewById(R.id.money1);
        money2 = (TextView) findViewById(R.id.money2);
        money3 = (TextView) findViewById(R.id.money3);
        money4 = (TextView) findViewById(R.id.money4);
        moneys.add(money1);
        moneys.add(money2);
        moneys.add(money3);
        moneys.add(money4);

        moneyNum1 = (MoneyTextView) findViewById(R.id.moneyNum1);
        moneyNum2 = (MoneyTextView) findViewById(R.id.moneyNum2);
        moneyNum3 = (MoneyTextView) findViewById(R.id.moneyNum3);
        moneyNum4 = (MoneyTextView) findViewById(R.id.moneyNum4);
        // The first row receives keypad input until another row is clicked.
        moneyNumBase = moneyNum1;

        setClickListerner(moneyNum1, moneyNum2, moneyNum3, moneyNum4);

        moneyNums.add(moneyNum1);
        moneyNums.add(moneyNum2);
        moneyNums.add(moneyNum3);
        moneyNums.add(moneyNum4);

        moneySKView = (MoneySKView) findViewById(R.id.digitKeyboard);

        initEventListener();
    }


    private void setClickListerner(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Each watcher is tied to one amount field, and the keypad forwards every key to moneyNumBase,
     * so typing flows keypad, field, watcher, onMyTextChanged.
     */
    private void initEventListener() {
        moneyNum1.addTextChangedListener(myTextWatcher1);
        moneyNum2.addTextChangedListener(myTextWatcher2);
        moneyNum3.addTextChangedListener(myTextWatcher3);
        moneyNum4.addTextChangedListener(myTextWatcher4);

        moneySKView.setMoneySKTextViewListener(new MoneySKView.MoneySKTextViewListener() {
            @Override
            public void clickNum(int num) {
                try {
                    // Clearing happens while onChanged is still true, so the watchers ignore the
                    // cleared text and nothing is recomputed from an empty field.
                    if (onChanged) {
                        int size = rates.size();
                        for (int i = 0; i < size; i++) {
                            MoneyTextView moneyNum = (MoneyTextView) moneyNums.get(i);
                            moneyNum.clear();
                        }
                        onChanged = false;
                    }
                    // Appending the digit changes the selected field's text, which fires its
                    // watcher now that onChanged is false.
                    moneyNumBase.clickNum(String.valueOf(num));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void clickNumAction(MoneySKView.NumActionType actionType) {
                // Dot, backspace, add and equal are handled inside the selected MoneyTextView; any
                // resulting text change goes through the same watcher path as digits.
                switch (actionType) {
                    case DOT:
                        moneyNumBase.clickDot();
                        break;
                    case BACKSPACE:
                        moneyNumBase.delStr();
                        break;
                    case ADD:
                        moneyNumBase.clickAdd();
                        break;
                    case EQUAL:
                        moneyNumBase.clickEqual();
                        break;
                }
            }
        });

    }

    /**
     * Converts through a common base: the typed amount is divided by the selected row's rate, then
     * multiplied by each row's rate. The field text must parse as a double.
     */
    private void onMyTextChanged(MoneyTextView moneyTextView) {
        double num = Double.valueOf(moneyTextView.getText().toString());
        double baseRate = rates.get(position).getRate();
        // Example: the selected row has rate 6.5 and shows 13, so baseNum is 2; a row with rate 1
        // gets "2.00", and a row with rate 0.9 gets 1.8, shown as "1.80".
        double baseNum = Arith.div(num, baseRate);

        for (int i = 0; i < rates.size(); i++) {
            double mul = Arith.mul(baseNum, rates.get(i).getRate());
            BigDecimal bigDecimal = new BigDecimal(mul);
            // "#.00" drops the leading zero, so 0.5 formats as ".50" and zero formats as ".00". The
            // separator is always ".", whatever the device's locale, so the text parses back.
            DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
            String formatNum = df.format(bigDecimal);
            // Zero formats as ".00", so it is replaced with "0.00".
            if (Double.valueOf(formatNum) == 0) {
                formatNum = "0.00";
            }
            // The selected row keeps what the user typed. setText on the other rows fires their
            // watchers, but those watchers do nothing because position does not match them, so
            // there is no loop.
            if (i != position) {
                if (formatNum.startsWith(".")) {
                    // Restores the leading zero that "#.00" drops, so 0.5 shows as "0.50".
                    formatNum = "0" + formatNum;
                }
                moneyNums.get(i).setText(formatNum);
            }
        }

    }

    /**
     * The four watchers differ only in which row index and field they check; each recomputes only
     * when its own row is selected.
     */
    private TextWatcher myTextWatcher1 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (position == 0 && !onChanged)
                onMyTextChanged(moneyNum1);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher myTextWatcher2 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (position == 1 && !onChanged)
                onMyTextChanged(moneyNum2);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher myTextWatcher3 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (position == 2 && !onChanged)
                onMyTextChanged(moneyNum3);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private TextWatcher myTextWatcher4 = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (position == 3 && !onChanged)
                onMyTextChanged(moneyNum4);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Tapping a row or its amount field selects the same row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itemRl1:
            case R.id.moneyNum1:
                onMyClick(0, moneyNum1);
                break;
            case R.id.itemRl2:
            case R.id.moneyNum2:
                onMyClick(1, moneyNum2);
                break;
            case R.id.itemRl3:
            case R.id.moneyNum3:
                onMyClick(2, moneyNum3);
                break;
            case R.id.itemRl4:
            case R.id.moneyNum4:
                onMyClick(3, moneyNum4);
                break;
            case R.id.bar_logo:
                finish();
                break;
            case R.id.bar_right_img:
                AddCurrencyActivity.actionStart(this);
                break;
        }
    }

    /**
     * Selects a row for keypad input. onChanged is set so that the next digit starts a fresh
     * amount instead of appending to the converted value. All amounts are reset to black before
     * the selected one is highlighted.
     */
    private void onMyClick(int place, MoneyTextView moneyTextView) {
        onChanged = true;
        position = place;
        moneyNumBase = moneyTextView;
        int size = moneyNums.size();
        for (int i = 0; i < size; i++) {
            TextView textView = moneyNums.get(i);
            textView.setTextColor(getResources().getColor(R.color.black));
        }
        moneyNumBase.setTextColor(getResources().getColor(R.color.color_1fbad1));
    }

    /**
     * Builds the signed request parameters, reads the saved comma-separated currency codes, and
     * requests their rates. An empty saved value sends an empty code list.
     */
    public void getData() {
        final String token = MyApplication.getInstance().getToken();
        final String timestamp = GetTimestamp.getTimestamp();
        Map<String, Object> map = new HashMap<>();
        map.put("client_id", "YOUR_CLIENT_ID");
        map.put("access_token", token);
        map.put("timestamp", timestamp);
        map.put("ver", "1.0");
        String sign = null;
        try {
            // If signing throws, sign stays null and is still sent with the request.
            sign = SignUtil.sign(map, "YOUR_CLIENT_SECRET");
        } catch (SignatureException e) {
            e.printStackTrace();
        }
        List<String> codes = new ArrayList<>();
        String moneykey = MyApplication.getInstance().getImdata().getMoneykey();
        if (!TextUtils.isEmpty(moneykey)) {
            // String.split drops trailing empty strings, so the trailing comma that finish writes
            // adds no empty code.
            String[] split = moneykey.split(",");
            if (split != null && split.length > 0)
                for (String st : split) {
                    codes.add(st);
                }
        }
        // The request runs on the io scheduler and results arrive on the main thread.
        // doOnSubscribe sits below subscribeOn, so it runs on the thread that calls subscribe, and
        // the dialog is shown from there.
        subscription = RXClientGenerator.getInstance().creatClient()
                .calculationRates(codes, token, "1.0", "YOUR_CLIENT_ID", timestamp, sign)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mLoadingDialog.show(true, getFragmentManager());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<YahooRateResponse>() {
                    @Override
                    public void call(YahooRateResponse yahooRateResponse) {
                        // A null response or a non-zero retCode leaves the rows unchanged, but the
                        // dialog is still stopped below.
                        if (yahooRateResponse != null && yahooRateResponse.getRetCode() == 0) {
                            List<RateResult> rates;
                            if (yahooRateResponse.getRates() != null) {
                                rates = yahooRateResponse.getRates();
                            } else {
                                rates = new ArrayList<>();
                            }
                            HashMap<String, NationDictionaryEntity> hashMap = new HashMap<>();
                            for (RateResult result : rates) {
                                // Codes are appended to mKeys in response order, so mKeys follows
                                // the row order that updateUI uses.
                                mKeys.add(result.getCode());
                                hashMap.put(result.getCode(), result.doTransform());
                            }
                            List<String> temps = new ArrayList<>();
                            temps.addAll(mKeys);
                            // Publishes the code-to-entity map and a separate copy of the keys, so
                            // later changes to mKeys do not affect the published list.
                            MyApplication.getInstance().addParam("money", hashMap);
                            MyApplication.getInstance().addParam("moneyKey", temps);
                            updateUI(rates);
                        }
                        mLoadingDialog.stop();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mLoadingDialog.stop();
                        Toast.makeText(XchangerActivity.this, R.string.net_error, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Runs when the activity returns to the foreground, for example from AddCurrencyActivity, and
     * rebuilds the rows only if the published key list differs from mKeys.
     */
    @Override
    protected void onResume() {
        if (!onFisrtResume) {
            HashMap<String, NationDictionaryEntity> hashMap = (HashMap<String, NationDictionaryEntity>) MyApplication.getInstance().getParam("money");
            List<String> keys = (List<String>) MyApplication.getInstance().getParam("moneyKey");
            if (hashMap != null && keys != null) {
                List<String> tempKeys = new ArrayList<>();
                tempKeys.addAll(mKeys);
                // check whether the selected currency keys differ from the shown ones
                boolean nochange = true;
                // Lists of equal size count as unchanged only when every published key can be
                // removed from a copy of mKeys. Example: mKeys [CNY, USD, JPY] and keys [CNY, USD,
                // EUR] stop at EUR, so nochange is false.
                if (keys.size() == mKeys.size()) {
                    int i = 0;
                    while (nochange && i < keys.size()) {
                        nochange = tempKeys.remove(keys.get(i));
                        i++;
                    }
                    // When every key matched, tempKeys is empty at this point, so mKeys becomes
                    // the published keys in their order, and the rows are not rebuilt.
                    tempKeys.addAll(keys);
                    mKeys = tempKeys;
                } else {
                    nochange = false;
                }
                if (!nochange) {
                    mKeys = new ArrayList<>(keys);
                    // Resets the selection to the first row and sets onChanged, so clearing the
                    // amounts below does not trigger a conversion.
                    onMyClick(0, moneyNum1);
                    int size = moneyNums.size();
                    for (int i = 0; i < size; i++) {
                        MoneyTextView moneyNum = (MoneyTextView) moneyNums.get(i);
                        moneyNum.clear();
                    }
                    List<RateResult> rates = new ArrayList<>();
                    // Rates are built in published key order by looking each key up in the map;
                    // this relies on keys holding at least hashMap.size() entries, each present in
                    // the map.
                    for (int i = 0; i < hashMap.size(); i++) {
                        NationDictionaryEntity entity = hashMap.get(keys.get(i));
                        RateResult rateResult = entity.doTransform();
                        rates.add(rateResult);
                    }
                    MyApplication.getInstance().addParam("rates", rates);
                    updateUI(rates);
                }
            }
        } else {
            onFisrtResume = false;
        }
        super.onResume();
    }

    /**
     * Fills row i with the flag, code and name of rates[i]. Rows past the end of the list are made
     * INVISIBLE, which keeps their layout space; for example, two rates show rows 0 and 1 and hide
     * rows 2 and 3. An empty list leaves every row as it was.
     */
    private void updateUI(List<RateResult> rates) {
        List<RateResult> temps = new ArrayList<>();
        temps.addAll(rates);
        this.rates = temps;
        int size = rates.size();
        if (size > 0) {
            for (int i = 0; i < 4; i++) {
                if (i > size - 1) {
                    itemRls.get(i).setVisibility(View.INVISIBLE);
                } else {
                    itemRls.get(i).setVisibility(View.VISIBLE);
                    RateResult rateResult = rates.get(i);
                    Glide.with(this).load(rateResult.getNationflagurl())
                            .placeholder(R.color.white)
                            .into(flagIcons.get(i));
                    locales.get(i).setText(rateResult.getCode());
                    moneys.get(i).setText(rateResult.getName());
                }
            }
        }

    }

    /**
     * Saves the published keys as a comma-joined string with a trailing comma before closing; for
     * example, [CNY, USD] becomes "CNY,USD,".
     */
    @Override
    public void finish() {
        List<String> moneyKeys = (List<String>) MyApplication.getInstance().getParam("moneyKey");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; moneyKeys != null && i < moneyKeys.size(); i++) {
            builder.append(moneyKeys.get(i) + ",");
        }
        // A null or empty key list leaves the saved value unchanged.
        if (!TextUtils.isEmpty(builder.toString())) {
            MyApplication.getInstance().getImdata().setMoneykey(builder.toString());
        }
        super.finish();
    }
}
