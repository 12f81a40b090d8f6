/*
 * Wraps one photo slot of a comment form. The constructor finds the add-photo button, the image, a
 * progress spinner and a failure marker inside the given root view, and registers itself as the
 * click handler for the first two. The show and update methods switch which children are visible.
 * Clicks are forwarded to an UploadListener together with this slot, so the owner can tell slots
 * apart by index.
 */
package com.baidu.solretec.orderdetail.comment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.solretec.app.R;

public class CommentCreateUploadView implements View.OnClickListener{

    private View rootView;

    private ImageView takePhotoView;

    private ImageView imageView;

    private ProgressBar progressBar;

    private View failureView;

    private UploadListener listener;

    /**
     * The slot number given by the owner; it is only stored and read back through getIndex.
     */
    private int index;

    public int getIndex() {
        return index;
    }

    public interface UploadListener{
        void onTakePhoto(CommentCreateUploadView view);

        void onShowImage(CommentCreateUploadView view);
    }

    public CommentCreateUploadView(int index,View rootView){
        // A null root leaves every view field unset and index at 0, so callers must pass a real
        // view before they call show, hide or update.
        if(rootView == null){
            return;
        }
        this.index = index;
        this.rootView = rootView;
        takePhotoView = (ImageView)rootView.findViewById(R.id.comment_take_photo);
        takePhotoView.setOnClickListener(this);
        imageView = (ImageView)rootView.findViewById(R.id.comment_show_image);
        imageView.setOnClickListener(this);
        progressBar = (ProgressBar)rootView.findViewById(R.id.comment_circular);
        failureView = rootView.findViewById(R.id.comment_failure);
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void hide(){
        rootView.setVisibility(View.INVISIBLE);
    }

    public void showImage(Bitmap bitmap,UploadThumbBean bean){
        rootView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
        takePhotoView.setVisibility(View.GONE);

        // An uploadStatus of 2 shows the failure marker, 0 shows neither the marker nor the
        // spinner, and any other value shows the spinner. updateStatus applies the same mapping.
        if(bean.uploadStatus == 2){
            progressBar.setVisibility(View.GONE);
            failureView.setVisibility(View.VISIBLE);
        }else if(bean.uploadStatus == 0) {
            progressBar.setVisibility(View.GONE);
            failureView.setVisibility(View.GONE);
        }else{
            progressBar.setVisibility(View.VISIBLE);
            failureView.setVisibility(View.GONE);
        }
    }

    public void showEmpty(){
        rootView.setVisibility(View.VISIBLE);
        // Resource 0 clears the image, which leaves a visible but blank slot with no add button.
        imageView.setImageResource(0);
        imageView.setVisibility(View.VISIBLE);
        takePhotoView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }

    public void showAddButton(){
        rootView.setVisibility(View.VISIBLE);
        takePhotoView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        // The image is hidden but given a placeholder colour, so a later updateStatus that makes
        // it visible shows that colour until showImage sets a bitmap.
        imageView.setImageResource(R.color.default_img_color);
        progressBar.setVisibility(View.GONE);
        failureView.setVisibility(View.GONE);
    }

    /**
     * Keeps the current bitmap and changes only visibility, so it suits status changes after an
     * image is already shown.
     */
    public void updateStatus(UploadThumbBean bean){
        rootView.setVisibility(View.VISIBLE);
        takePhotoView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);

        if(bean.uploadStatus == 2){
            progressBar.setVisibility(View.GONE);
            failureView.setVisibility(View.VISIBLE);
        }else if(bean.uploadStatus == 0) {
            progressBar.setVisibility(View.GONE);
            failureView.setVisibility(View.GONE);
        }else{
            progressBar.setVisibility(View.VISIBLE);
            failureView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.comment_take_photo){
            SolreTecUtil.onEventTracked("groupbuynewcommentpg.uploadpic");
            if(listener != null){
                listener.onTakePhoto(this);
            }
        }else if(view.getId() == R.id.comment_show_image){
            if(listener != null){
                listener.onShowImage(this);
            }
        }
    }
}
