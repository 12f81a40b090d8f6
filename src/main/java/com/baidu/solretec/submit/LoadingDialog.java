/*
 * Shows a progress dialog in the CustomDialog_Progress style, with the loading_dialog_view layout
 * as its content; all of it is set up in the constructor.
 */
package com.baidu.solretec.submit;

import android.app.Dialog;
import android.content.Context;

import com.baidu.solretec.app.R;
import com.baidu.bainuosdk.SolreTecUtil;

public class LoadingDialog extends Dialog{

    private Context context ;

    public LoadingDialog(Context context) {
        super(context, R.style.CustomDialog_Progress);
        this.context = context;
        initContentView();
    }

    private void initContentView(){
        // Inflated through SolreTecUtil using the context passed to the constructor.
        setContentView(SolreTecUtil.inflateView(R.layout.loading_dialog_view,context));
    }
    /**
     * Adds nothing to Dialog.dismiss.
     */
    @Override
    public void dismiss(){
        super.dismiss();
    }

}
