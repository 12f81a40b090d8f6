/*
 * Shows one gift's details and lets the user claim it. createIntent serializes the item to JSON
 * with Gson; onCreate parses it back, fills a header view placed in a ListView and wires the rule
 * link. Tapping claim starts a login first when no user is signed in. A successful login rebinds
 * the item and replays the click, which opens ExchangeGoodsActivity for a result. Results 20001 or
 * 20002 from that screen are passed back to this activity's caller before it finishes.
 */
package com.baidu.tuanzi.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.config.Config;
import com.baidu.model.TapiGiftNovicelist;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.utils.URLRouterUtils;
import com.google.gson.Gson;

/**
 * 礼物展示页
 */
public class MallDetailShowActivity extends TitleActivity {

    public static Intent createIntent(Context context, TapiGiftNovicelist.ListItem item) {
        // Defaults to showing the claim button.
        return createIntent(context, item, false);
    }

    public static Intent createIntent(Context context, TapiGiftNovicelist.ListItem item, boolean isDisableButton) {
        Intent intent = new Intent(context, MallDetailShowActivity.class);
        // The item is carried as a JSON string, so onCreate must parse it back into the same
        // ListItem type.
        intent.putExtra(PARAM_ITEM, new Gson().toJson(item));
        intent.putExtra(PARAM_HIDE_BUTTON, isDisableButton);
        return intent;
    }

    private static final String PARAM_ITEM = "PARAM_ITEM";
    private static final String PARAM_HIDE_BUTTON = "PARAM_HIDE_BUTTON";
    private static final int LOGIN_REQUEST_CODE = 2;

    private View headerView;
    private ListView listView;

    private GlideImageView image;
    private TextView nameText;
    private TextView priceText;
    private TextView originPriceText;
    private TextView numText;
    private TextView contentText;
    private TextView receivedText;
    private Button actionButton;
    private final String type = "4";
    private DialogUtil dialogUtil = new DialogUtil();
    private boolean hideButton = false;
    private boolean clickPending = false;
    private TapiGiftNovicelist.ListItem item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is absent, the default false is kept and the button stays visible.
        hideButton = getIntent().getBooleanExtra(PARAM_HIDE_BUTTON, hideButton);

        setContentView(R.layout.mall_exchange_detail);
        setTitleText(R.string.commodity_title);

        headerView = LayoutInflater.from(this).inflate(R.layout.mall_exchange_detail_content, null);
        listView = (ListView) findViewById(R.id.mall_detail_list_pullview);
        listView.addHeaderView(headerView);
        // The adapter reports zero rows, so the list displays only the header view and serves just
        // to scroll the detail content.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public Object getItem(int position) {
                return "asf";
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return new TextView(MallDetailShowActivity.this);
            }
        });
        image = headerView.findViewById(R.id.mall_detail_image_id);
        nameText = headerView.findViewById(R.id.mall_detail_name_id);
        numText = headerView.findViewById(R.id.mall_detail_num_id);
        priceText = headerView.findViewById(R.id.mall_detail_price_id);
        originPriceText = headerView.findViewById(R.id.mall_detail_orig_price_id);
        contentText = headerView.findViewById(R.id.mall_detail_content_id);
        receivedText = headerView.findViewById(R.id.mall_detail_received_id);

        actionButton = (Button) findViewById(R.id.mall_detail_action_btn_id);

        Gson gson = new Gson();
        // The item must be parsed before bindItem runs, because bindItem reads its fields
        // directly.
        item = gson.fromJson(getIntent().getStringExtra(PARAM_ITEM), TapiGiftNovicelist.ListItem.class);

        IntentFilter filter = new IntentFilter();
        filter.addAction("INTENT_FINISH_TO_SHOW_MY_GOODS");
        filter.setPriority(Integer.MAX_VALUE);

        bindItem(item);
        View detailRule = headerView.findViewById(R.id.mall_detail_rule_id);
        detailRule.setOnClickListener(new MbabyViewClickListener() {
            @Override
            public void onViewClick(View view, View v, Object... params) {
                // Opens the rules page on the configured host; URLRouterUtils turns the URL into
                // an intent.
                String url = Config.getHost() + "/static/tuanzi/html/rule.html?showType=4";
                Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(MallDetailShowActivity.this, url);
                startActivity(intent);
            }
        });

        if (hideButton){
            actionButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful login from request code 2, clickPending makes bindItem replay the
        // claim click, so the user continues without tapping again.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            clickPending = true;
            bindItem(item);
        } else if(requestCode == 3 && (resultCode == 20002 || resultCode == 20001)) {
            // Results 20001 or 20002 from the exchange screen (request code 3) are forwarded
            // unchanged to whoever started this activity, which then closes; other results are
            // ignored.
            setResult(resultCode);
            finish();
        }
    }


    private void bindItem(final TapiGiftNovicelist.ListItem item) {
        image.bind(item.image, R.drawable.img_place_holder_large, R.drawable.img_place_holder_large);
        nameText.setText(item.gift_name);
        numText.setVisibility(View.VISIBLE);
        priceText.setText("¥" + item.price);

        originPriceText.setText("¥" + item.origin_price);
        // Adds the strike-through flag with OR, so existing paint flags are kept and the original
        // price shows crossed out.
        originPriceText.setPaintFlags(originPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        int remain = item.remain;
        if (remain > 0) {
            // The limit shown is remaining plus received; for example, remain 5 and received 3
            // gives 限量8件. When remain is 0 or below, the sold-out text is shown instead.
            numText.setText("限量" + (item.remain + item.received) + "件");
        } else {
            numText.setText("已兑完");

        }
        contentText.setText(item.info);
        receivedText.setText(item.received + "人已领取");
        actionButton.setEnabled(true);
        actionButton.setText("领取");
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginUtils.getInstance().getUser() == null) {
                    // With no signed-in user, login starts with LOGIN_REQUEST_CODE and the click
                    // ends here; onActivityResult resumes it after login.
                    LoginUtils.getInstance().login(MallDetailShowActivity.this, LOGIN_REQUEST_CODE);
                    return;
                }
                // Signed-in users go straight to the exchange screen under request code 3, whose
                // result onActivityResult handles.
                startActivityForResult(ExchangeGoodsActivity.createIntent(MallDetailShowActivity.this, item.id
                        , item.image
                        , item.gift_name
                        , item.price
                        , item.remain
                        , 0), 3);
            }
        });
        // Runs the pending click only after the new listener is set, and clears the flag, so a
        // later rebind without a fresh login does not click again.
        if (clickPending && actionButton.isEnabled()) {
            actionButton.performClick();
            clickPending = false;
        }

    }
}
