/*
 * Shows the result after a successful exchange, picking the message by the goods type extra, and
 * offers a button that opens the welfare list and closes this screen. On creation it broadcasts
 * INTENT_FINISH_TO_SHOW_GOODS with the LEFT_NUM extra, which is -1 when the launcher passed none.
 * ExchangePhoneFareActivity listens for that broadcast to finish itself.
 */
package com.baidu.tuanzi.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.box.activity.TitleActivity;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.MyWelfareActivity;

public class ExchangeSuccessActivity extends TitleActivity {
	public static final String LEFT_NUM = "LEFT_NUM";
	public static final String INTENT_FINISH_TO_SHOW_GOODS = "INTENT_FINISH_TO_SHOW_MY_GOODS";
	
	private TextView textView;
	private Button submitBtn;
	private int type;
	
	public static Intent createIntent(Context context, int type) {
		Intent intent = new Intent(context, ExchangeSuccessActivity.class);
		intent.putExtra("PARAM_GTYPE", type);
		return intent;
	}
	
	/**
	 * Adds the remaining count; ExchangePhoneFareActivity uses this form only once its count
	 * reaches 0.
	 */
	public static Intent createIntent(Context context, int type, int left) {
		Intent intent = createIntent(context, type);
		intent.putExtra(LEFT_NUM, left);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_exchange_success);
		setTitleText("兑换商品");
		
		textView = (TextView) findViewById(R.id.mall_exchange_text_id);
		
		Intent intent = new Intent(INTENT_FINISH_TO_SHOW_GOODS);
		int left = this.getIntent().getIntExtra(LEFT_NUM, -1);
		intent.putExtra(LEFT_NUM, left);
		sendBroadcast(intent);
		
		submitBtn = (Button) findViewById(R.id.mall_exchange_submit_btn);
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExchangeSuccessActivity.this.startActivity(
						MyWelfareActivity.createIntent(ExchangeSuccessActivity.this, 2));
				ExchangeSuccessActivity.this.finish();
			}
		});
		
		try {
			type = getIntent().getIntExtra("PARAM_GTYPE", 0);
			// Types 0, 1 and 2 each get their own text, and any other type leaves the layout's
			// default text.
			switch(type) {
			case 0:
				textView.setText("兑换成功，我们将尽快为您发货~");
				break;
			case 1:
				textView.setText("兑换成功，点击下方按钮查看代金券~");
				break;
			case 2:
				textView.setText("兑换成功，我们将尽快为您充值~");
				break;
			default:
				break;
			}
		} catch (Exception ex) {
		}
	}
}
