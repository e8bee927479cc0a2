/*
 * Drives a purchase confirmation screen for one bid. It loads the bid title, remaining amount,
 * user balance, period and rate from the server, prefills the amount field, and shows an estimated
 * return that updates as the amount changes. The buy button checks the agreement box, a
 * whole-number amount, the remaining amount and then the balance before it posts the purchase with
 * the chosen coupon id, and on success it opens a success screen. Coupon state (jiaxi, jxId,
 * cashId) is set from an activity result and cleared in onRestart unless the isFanXi flag was
 * raised beforehand.
 */
package com.talderex.lexing.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talderex.lexing.R;
import com.talderex.lexing.base.BaseActivity;
import com.talderex.lexing.config.URLConstants;
import com.talderex.lexing.network.bean.JSJiaXiJuanBean;
import com.talderex.lexing.network.bean.TouZiBean;
import com.talderex.lexing.network.bean.TouZixqGouMaiBean;
import com.talderex.lexing.network.request.LXRequestListener;
import com.talderex.lexing.network.request.RequestManager;
import com.talderex.lexing.util.CMTRequestParameters;
import com.talderex.lexing.util.GlobalContainer;
import com.talderex.lexing.util.JumpToWebView;
import com.talderex.lexing.util.LogUtil;
import com.talderex.lexing.util.SpannableStringUtils;
import com.talderex.lexing.util.ToastManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TouZixqGouMaiActivity extends BaseActivity {
    private TextView tv_touzixq_goumai_state;
    private EditText et_touzixq_goumai_money;
    private TextView tv_touzixq_goumai_baowei;
    private TextView tv_touzixq_goumai_jin3,tv_touzixq_goumai_jin2,tv_touzixq_goumai_jin1,tv_touzixq_goumai_ketou,tv_touzixq_goumai_yue;
    private TextView tv_touzixq_goumai_title,tv_touzixq_goumai_xieyi,tv_touzixq_goumai_shouyi,tv_touzixq_goumai_jiaxiquan;
    private LinearLayout ll_touzixq_goumai_jiaxiquan;
    private RelativeLayout rl_touzixq_goumai_chongzi,rl_touzixq_goumai_goumai;
    private String bidId;
    private String userId;
    private String leftAmount;
    private CheckBox cb_touzixq_goumai_tongyi;
    /**
     * Both ids start as "-1", which setNetData sends when no coupon is chosen, and onRestart
     * restores this value; jxId is the only one ever replaced, from the coupon result.
     */
    private String jxId="-1",cashId="-1";
    /**
     * Held as a fraction, not a percent: onActivityResult multiplies the returned rate by 0.01, so
     * setShouYi adds it directly to lilv * 0.01.
     */
    private double jiaxi =0;//加息券的利率
    /**
     * Held as a percent from the server, which is why setShouYi scales it by 0.01.
     */
    private double lilv;//利率
    /**
     * Number of days, divided over a 360-day year in setShouYi.
     */
    private double tianshu;//借的天数
    private DecimalFormat df,dfNo;
    /**
     * Becomes true only when the loaded ticket list is non-empty; until then a tap on the coupon
     * row does nothing.
     */
    private boolean isJiaXiQuan =false;
    /**
     * Set true before leaving for recharge, the agreement page or a purchase, and after a coupon
     * result, so the next onRestart keeps the coupon; onRestart always sets it back to false.
     */
    private boolean isFanXi = false;
    private ImageView im_touzixq_goumai_shanchu;
    private String platformType;
    /**
     * Minimum and step amount, used only in the state label; the buy validation requires just a
     * whole number of at least 1.
     */
    private String money;
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.activity_touzixq_goumai);
        setTitleBarView(true, "确认购买", false, false);
        Intent intent = getIntent();
        bidId = intent.getStringExtra("bid_id");
        userId = intent.getStringExtra("user_id");
        platformType = intent.getStringExtra("platformType");
        // Only the exact string "1" picks 10; any other value, including a missing extra, gives
        // 100.
        if("1".equals(platformType)){
            money = "10";
        }else{
            money = "100";
        }
    }

    @Override
    protected void findViewById() {
        tv_touzixq_goumai_state = getView(R.id.tv_touzixq_goumai_state);
        et_touzixq_goumai_money = getView(R.id.et_touzixq_goumai_money);
        tv_touzixq_goumai_baowei = getView(R.id.tv_touzixq_goumai_baowei);
        tv_touzixq_goumai_jin3 = getView(R.id.tv_touzixq_goumai_jin3);
        tv_touzixq_goumai_jin2 = getView(R.id.tv_touzixq_goumai_jin2);
        tv_touzixq_goumai_jin1 = getView(R.id.tv_touzixq_goumai_jin1);
        tv_touzixq_goumai_ketou = getView(R.id.tv_touzixq_goumai_ketou);
        ll_touzixq_goumai_jiaxiquan = getView(R.id.ll_touzixq_goumai_jiaxiquan);
        rl_touzixq_goumai_chongzi = getView(R.id.rl_touzixq_goumai_chongzi);
        rl_touzixq_goumai_goumai = getView(R.id.rl_touzixq_goumai_goumai);
        tv_touzixq_goumai_title = getView(R.id.tv_touzixq_goumai_title);
        tv_touzixq_goumai_shouyi = getView(R.id.tv_touzixq_goumai_shouyi);
        tv_touzixq_goumai_yue = getView(R.id.tv_touzixq_goumai_yue);
        tv_touzixq_goumai_xieyi = getView(R.id.tv_touzixq_goumai_xieyi);
        tv_touzixq_goumai_jiaxiquan = getView(R.id.tv_touzixq_goumai_jiaxiquan);
        cb_touzixq_goumai_tongyi = getView(R.id.cb_touzixq_goumai_tongyi);
        im_touzixq_goumai_shanchu =getView(R.id.im_touzixq_goumai_shanchu);
    }

    @Override
    protected void setListener() {
        tv_touzixq_goumai_jin3.setOnClickListener(this);
        tv_touzixq_goumai_jin2.setOnClickListener(this);
        tv_touzixq_goumai_jin1.setOnClickListener(this);
        tv_touzixq_goumai_baowei.setOnClickListener(this);
        rl_touzixq_goumai_goumai.setOnClickListener(this);
        rl_touzixq_goumai_chongzi.setOnClickListener(this);
        ll_touzixq_goumai_jiaxiquan.setOnClickListener(this);
        tv_touzixq_goumai_xieyi.setOnClickListener(this);
        im_touzixq_goumai_shanchu.setOnClickListener(this);
        // The checkbox only recolours the buy button; the buy click reads isChecked itself, so the
        // colour has no effect on validation.
        cb_touzixq_goumai_tongyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    rl_touzixq_goumai_goumai.setBackgroundColor(Color.parseColor("#f8726f"));
                }else{
                    rl_touzixq_goumai_goumai.setBackgroundColor(Color.parseColor("#cccCCC"));
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        //设置显示文本message夹杂颜色
        ArrayList<SpannableStringUtils.TextSetting> textSettingList = new ArrayList<>();
        // The four coloured runs give, for money "100", the text 100元起投，100元的倍数递增 with both
        // amounts highlighted.
        textSettingList.add(new SpannableStringUtils.TextSetting(
                money,10,Color.parseColor("#f8726f")));
        textSettingList.add(new SpannableStringUtils.TextSetting(
                "元起投，",10,Color.parseColor("#666666")));
        textSettingList.add(new SpannableStringUtils.TextSetting(
                money,10,Color.parseColor("#f8726f")));
        textSettingList.add(new SpannableStringUtils.TextSetting(
                "元的倍数递增",10,Color.parseColor("#666666")));

        tv_touzixq_goumai_state.setText(
                SpannableStringUtils.getSpannableStr(textSettingList));


        getNetData();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.im_touzixq_goumai_shanchu:
                et_touzixq_goumai_money.setText("");
                break;
            case R.id.tv_touzixq_goumai_jin1:
                et_touzixq_goumai_money.setText("1000");
                break;
            case R.id.tv_touzixq_goumai_jin2:
                et_touzixq_goumai_money.setText("5000");
                break;
            case R.id.tv_touzixq_goumai_jin3:
                et_touzixq_goumai_money.setText("10000");
                break;
            case R.id.tv_touzixq_goumai_baowei:
                // Copies whatever the remaining-amount label shows, which is "- -" if loading
                // failed; the buy check then rejects it as not a whole number.
                et_touzixq_goumai_money.setText(tv_touzixq_goumai_ketou.getText());
                break;
            case R.id.rl_touzixq_goumai_chongzi:
                isFanXi=true;
                // Stores 5 in a global map under this key before opening recharge; nothing in this
                // class reads it back.
                GlobalContainer.getInstance().putParam("investment_button_from_where",5);
                JumpToWebView.getIntance(this).jumpToRecharge(userId);
                break;
            case R.id.ll_touzixq_goumai_jiaxiquan:
                // The picker opens only after getNetData found at least one ticket; the URL fixes
                // type=1 and investAmount=no and leaves bid and bidpre empty.
                if(isJiaXiQuan){
                    String mUrl = URLConstants.MY_WELFARE +"userId=" + userId +
                            "&type=1&investAmount=no&bid=&bidpre=";
                    JumpToWebView.getIntance(this).jumpToXuanZeJiaXiJuan(mUrl,"我的加息券");
                }
                break;
            case R.id.tv_touzixq_goumai_xieyi:
                isFanXi = true;
                JumpToWebView.getIntance(this).jumpToLiCaiFuWuXieYi("");
                break;
            case R.id.rl_touzixq_goumai_goumai:
                //确认购买按钮
                if(cb_touzixq_goumai_tongyi.isChecked()){
                    // The amount must be a whole number of at least 1. It is then checked against
                    // the remaining bid amount first and the balance second.
                    if(!et_touzixq_goumai_money.getText().toString().matches("\\d+") || Double.parseDouble(et_touzixq_goumai_money.getText().toString()) < 1){
                        ToastManager.showLongToast(this,"请输入正确的投资金额");
                    }else{
                        // ketou stays 0 if loading failed, so any amount of 1 or more lands in the
                        // over-limit branch. Example: ketou 5000 and yue 3000.5; input 3000 passes
                        // both checks, while input 4000 fails the balance check.
                        if(Double.parseDouble(et_touzixq_goumai_money.getText().toString()) <=ketou) {
                            if(Double.parseDouble(et_touzixq_goumai_money.getText().toString())<=yue){
                                isFanXi = true;
                                setNetData();
                            }else{
                                ToastManager.showLongToast(this,"余额不足请充值");
                            }

                        }else{
                            ToastManager.showLongToast(this, "对不起，输入的金额大于可投金额！可投金额为:"+ketou);
                        }
                    }
                }else{
                    ToastManager.showLongToast(this,"乐行协议未同意");
                }
                break;

        }
    }
    /*
       * 进行投资，走网络，可以返回得到投资的名字
       * */
    private void setNetData(){
        String mMoney = et_touzixq_goumai_money.getText().toString();
        // Amount, coupon id and the other id are joined with "&", for example "5000&-1&-1" with no
        // coupon, and passed as one parameter after bidId and userId.
        String mParameters = mMoney+"&"+jxId+"&"+cashId;
        String mUrl = CMTRequestParameters.appendParameters(URLConstants.TOUZI_QUERENGOUMAI_BUTTON,
                bidId, userId, mParameters);
        RequestManager.createRequest(mUrl, new LXRequestListener<TouZiBean>(this) {
            @Override
            public void handlerSuccess(TouZiBean mTouZiBean) {
                // Only status "1" counts as success; any other status shows the server message and
                // leaves the balance unchanged.
                if("1".equals(mTouZiBean.getStatus())){
                    String mAmount = mTouZiBean.getData().getAmount();
                    LogUtil.e(mAmount);
                    double mMoney = Double.parseDouble(mAmount);
                    // Subtracts the amount the server reports, not the typed text; for example,
                    // 3000.50 minus 1000 shows 2000.50.
                    yue -= mMoney;
                    tv_touzixq_goumai_yue.setText(String.format("%.2f",yue));
                    Intent intent = new Intent();
                    intent.putExtra("bid_name",mTouZiBean.getData().getBidTitle());
                    intent.putExtra("bid_money",mTouZiBean.getData().getAmount());
                    intent.putExtra("user_id",userId);
                    intent.putExtra("bid_id", bidId);
                    intent.setClass(TouZixqGouMaiActivity.this, SucceedActivity.class);
                    startActivity(intent);

                }else{
                    ToastManager.showMsgToast(TouZixqGouMaiActivity.this, mTouZiBean.getMsg());
                }
            }

            @Override
            public void handlerError(int errorCode, String errorMessage) {
                ToastManager.showErrorToast(TouZixqGouMaiActivity.this, errorMessage);
            }
        });
    }
    /*
     * 走网络，获取信息，显示可投金额，余额，输入的金额，收益等,开始id为-1，加息券为空
     * */
    private double yue;
    /**
     * ketou is the remaining bid amount as an int (0 until loaded), yue is the balance as a
     * double, and quYue is the balance text with its fraction cut off, used to prefill the field.
     */
    int ketou;
    private  String quYue;
    public void getNetData(){
        String  mUrl = CMTRequestParameters.appendParameters(URLConstants.TOUZI_QUERENGOUMAI,
                bidId, userId);
        RequestManager.createRequest(mUrl, new LXRequestListener<TouZixqGouMaiBean>(this) {
            @Override
            public void handlerSuccess(TouZixqGouMaiBean mTouZixqGouMaiBean) {
                if("1".equals(mTouZixqGouMaiBean.getStatus())){
                    tv_touzixq_goumai_title.setText(mTouZixqGouMaiBean.getConfirmMap().getBidTitle());
                    leftAmount = mTouZixqGouMaiBean.getConfirmMap().getLeftAmount();
                    LogUtil.e(leftAmount+"我");
                    // leftAmount must be an integer string here, since Integer.parseInt throws on
                    // text such as "5000.00".
                    ketou = Integer.parseInt(leftAmount);
                    tv_touzixq_goumai_ketou.setText(leftAmount);
                    quYue =  String.valueOf(mTouZixqGouMaiBean.getConfirmMap().getBalance());
                    LogUtil.e(quYue);
                    // Truncates rather than rounds: a balance of 800.99 becomes "800", so the
                    // prefill stays a whole number that matches the buy check's \d+ pattern.
                    if(quYue.contains(".")){
                        quYue = quYue.substring(0,quYue.indexOf("."));
                        LogUtil.e(quYue);
                    }
                    yue = mTouZixqGouMaiBean.getConfirmMap().getBalance();
                    tv_touzixq_goumai_yue.setText(String.format("%.2f",yue));
                    // Prefills the smaller of the two. A balance of 800.5 with leftAmount 5000
                    // gives "800"; a balance of 9000 with leftAmount 5000 gives "5000".
                    if(yue> ketou){
                        et_touzixq_goumai_money.setText(leftAmount);
                    }else{
                        et_touzixq_goumai_money.setText(quYue);
                    }
                    tianshu = Double.parseDouble(mTouZixqGouMaiBean.getConfirmMap().getPeriod());
                    lilv = Double.parseDouble(mTouZixqGouMaiBean.getConfirmMap().getApr());
                    // Called explicitly because the text watcher is only registered below, so the
                    // prefill above does not trigger a recompute.
                    setShouYi();
                    if(mTouZixqGouMaiBean.getTicketList().size()>0){
                        isJiaXiQuan = true;
                        tv_touzixq_goumai_jiaxiquan.setText("你没有选择加息券");
                    }
                    // Registered on each successful load; from here on, each edit recomputes the
                    // return, or shows 0.00 and hides the clear icon when the field is empty.
                    et_touzixq_goumai_money.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if(!"".equals(et_touzixq_goumai_money.getText().toString())){
                                setShouYi();
                                im_touzixq_goumai_shanchu.setVisibility(View.VISIBLE);
                            }else{
                                tv_touzixq_goumai_shouyi.setText("0.00");
                                im_touzixq_goumai_shanchu.setVisibility(View.GONE);
                            }
                        }
                    });
                }else{
                    ToastManager.showMsgToast(TouZixqGouMaiActivity.this, mTouZixqGouMaiBean.getMsg());
                    // "- -" marks an unknown remaining amount, while ketou keeps its previous
                    // value.
                    tv_touzixq_goumai_ketou.setText("- -");

                }
            }
            @Override
            public void handlerError(int errorCode, String errorMessage) {
                ToastManager.showErrorToast(TouZixqGouMaiActivity.this, errorMessage);
                tv_touzixq_goumai_ketou.setText("- -");
            }
        });
    }
    /*设置收益，当输入框出现变化或者有加息券时候*/
    private void setShouYi(){
        double mMoney = Double.parseDouble(et_touzixq_goumai_money.getText().toString());
        // Annual rate plus coupon fraction, times amount, pro-rated over 360 days. Example: lilv
        // 9, jiaxi 0.01, amount 10000 and 30 days give 0.1 * 10000 / 360 * 30 = 83.33.
        double mShouYi = (lilv * 0.01 + jiaxi) * mMoney / 360 * tianshu;
        tv_touzixq_goumai_shouyi.setText(String.format("%.2f",mShouYi));
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Any return that did not raise isFanXi first clears the label, jiaxi and both ids, then
        // recomputes the return for a non-empty field.
        if(!isFanXi){
            tv_touzixq_goumai_jiaxiquan.setText("你没有选择加息券");
            jiaxi = 0;
            jxId="-1";
            cashId="-1";
            if(!"".equals(et_touzixq_goumai_money.getText().toString())){
                isFanXi = true;
                setShouYi();
            }else{
                tv_touzixq_goumai_shouyi.setText("0.00");
            }
        }
        // Reset after every restart, so a raised flag protects the coupon for only one return.
        isFanXi = false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 123 with data is treated as a coupon choice; other results are ignored
        // here.
        if(resultCode == 123 && data != null) {
            try {
                String mJson = data.getStringExtra("js_xuanze_jiaxijuan");
                if (!TextUtils.isEmpty(mJson)) {
                    //解析数据，获得值，显示为加息券得百分比，得到id，确认购买是提交
                    Gson gson = new Gson();
                    JSJiaXiJuanBean mJSJiaXiJuanBean = gson.fromJson(mJson, JSJiaXiJuanBean.class);
                    // The rate arrives as a percent string, so "1.5" gives jiaxi 0.015; the label
                    // multiplies it back by 100 to show a percent.
                    jiaxi = Double.parseDouble(mJSJiaXiJuanBean.getRate()) * 0.01;
                    tv_touzixq_goumai_jiaxiquan.setText("你选择了一张"+jiaxi*100+"%的加息券");
                    // Only jxId is taken from the coupon; cashId keeps its current value.
                    jxId= mJSJiaXiJuanBean.getId();
                    if(!"".equals(et_touzixq_goumai_money.getText().toString())){
                        isFanXi = true;
                        setShouYi();
                    }else{
                        tv_touzixq_goumai_shouyi.setText("0.00");
                    }
                }
            }catch (JsonSyntaxException e){
                e.printStackTrace();
                LogUtil.i("我出错误了");
            }
        }
    }
}
