/*
 * Binds a list of business projects into recycled list rows and sends attention toggles for them.
 * getView reuses each row's ViewHolder through the view tag, fills the logo, text fields,
 * attention button and up to three images, and wires the button to attentionBusiness and the whole
 * row to the detail screen. The adapter keeps the caller's list by reference, so whoever changes
 * that list must call notifyDataSetChanged afterwards. attentionBusiness edits the same project
 * object held in that list, so a later bind of the row reflects the server's answer.
 */
package com.zalsanor.android.woo.function.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalsanor.android.woo.R;
import com.zalsanor.android.woo.entity.WooBusinessProject;
import com.zalsanor.android.woo.function.business.activity.BusinessProjectDetailActivity;
import com.zalsanor.android.woo.function.business.server.BusinessProjectServer;
import com.zalsanor.android.woo.jsonbean.WooBean;
import com.zalsanor.android.woo.util.HttpUtils;
import com.zalsanor.android.woo.util.T;
import com.zalsanor.android.woo.util.image_cache.AnimateFirstDisplayListener;
import com.zalsanor.android.woo.util.image_cache.ImageLoaderConfig;
import com.zalsanor.android.woo.util.image_cache.SimpleImageDisplayer;
import com.zalsanor.android.woo.widget.CircleImageView;

import java.util.List;

public class BusinessProjectAdapter extends BaseAdapter {
    private static final String LOG_TAG = BusinessProjectAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Shared with the caller, not copied: getCount and getItem read it directly, so the owner's
     * additions or clears show up once the adapter is notified.
     */
    private List<WooBusinessProject> mBusinessProjectList;
    
    public BusinessProjectAdapter(Context context, List<WooBusinessProject> businessProjectList) {
        this.mContext = context;
        this.mBusinessProjectList = businessProjectList;
    }
    
    @Override
    public int getCount() {
        return mBusinessProjectList.size();
    }
    
    @Override
    public WooBusinessProject getItem(int position) {
        return mBusinessProjectList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Ids are plain positions, not stable per project, so after the list changes the same id
        // can stand for a different project.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fetched first because every binding step below and both click listeners read this
        // project.
        final WooBusinessProject project = getItem(position);
        ViewHolder holder;
        
        // Only a fresh row inflates the layout and looks up its children; a recycled row gets its
        // ViewHolder back from the tag stored at the end of this branch. With a null parent the
        // root's layout_ attributes are not applied, because no parent generates layout params for
        // it.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_business_project, null);
            
            holder = new ViewHolder();
            holder.ivLogo = (CircleImageView) convertView.findViewById(R.id.iv_business_project_list_item_logo);
            holder.btnAttention = (Button) convertView.findViewById(R.id.btn_business_project_list_item_attention);
            holder.tvHometown = (TextView) convertView.findViewById(R.id.tv_business_project_list_item_hometown);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_business_project_list_item_title);
            holder.tvInvestLimit = (TextView) convertView.findViewById(R.id.tv_business_project_list_item_invest_limit);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_business_project_list_item_desc);
            holder.ivImage1 = (ImageView) convertView.findViewById(R.id.iv_business_project_list_item_img1);
            holder.ivImage2 = (ImageView) convertView.findViewById(R.id.iv_business_project_list_item_img2);
            holder.ivImage3 = (ImageView) convertView.findViewById(R.id.iv_business_project_list_item_img3);
            holder.rLayout = (RelativeLayout) convertView.findViewById(R.id.rLayout_business_project_list_item);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // With no logo URL, any pending load from the row's previous project is cancelled and the
        // drawable cleared; without this a recycled row would keep or later receive another
        // project's logo.
        if (!TextUtils.isEmpty(project.getLogo())) {
            holder.ivLogo.setTag(project.getLogo());
            ImageLoader.getInstance().displayImage(project.getLogo(), holder.ivLogo);
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.ivLogo);
            holder.ivLogo.setImageDrawable(null);
        }
        
        holder.tvTitle.setText(project.getName());
        // String.valueOf turns the limit into text so setText shows its characters, for example
        // 5000 becomes "5000".
        holder.tvInvestLimit.setText(String.valueOf(project.getInvestLimit()));
        holder.tvDesc.setText(project.getDescript());
        holder.tvHometown.setText(project.getHometown());
        
        // Only the value "0" gets the red unattention label; any other value, including "1", gets
        // the gray attention label. getAttention must not be null, as equals is called on it.
        if (project.getAttention().equals("0")) {
            holder.btnAttention.setText(R.string.nearby_woyou_unattention);
            holder.btnAttention.setTextColor(mContext.getResources().getColor(R.color.main_color_red));
        } else {
            holder.btnAttention.setText(R.string.nearby_woyou_attention);
            holder.btnAttention.setTextColor(mContext.getResources().getColor(R.color.main_font_color_light_gray));
        }
        
        // Final copy of the holder so the anonymous click listener below can capture it.
        final ViewHolder holder2 = holder;
        // Tags the button with the project it now shows; attentionBusiness compares this tag by
        // identity when the reply arrives, because the row may have been recycled for another
        // project in the meantime.
        holder.btnAttention.setTag(project);
        // The listener is replaced on every bind so it captures this binding's position and
        // project rather than those of the row's earlier use.
        holder.btnAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up in the list when clicked, so it picks whatever project
                // sits at that index then.
                attentionBusiness(position, project.getBusinessId(), holder2.btnAttention);
            }
        });
        
        holder.rLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, BusinessProjectDetailActivity.class);
                // The id goes to the detail screen as a string extra under the key "projectId".
                intent.putExtra("projectId", String.valueOf(project.getProjectId()));
                mContext.startActivity(intent);
            }
        });
        
        // getImages must not be null. Each of the three slots is handled the same way: a non-empty
        // URL is tagged, loaded and shown, while an empty one is set INVISIBLE, which hides it but
        // keeps its space so the other slots stay where they are.
        WooBusinessProject.BusinessProjectImages images = project.getImages();
        if (!TextUtils.isEmpty(images.getImg1())) {
            holder.ivImage1.setTag(images.getImg1());
            ImageLoader.getInstance().displayImage(images.getImg1(), holder.ivImage1, ImageLoaderConfig.initDisplayOptions(false, new SimpleImageDisplayer(320)), new AnimateFirstDisplayListener());
            holder.ivImage1.setVisibility(View.VISIBLE);
        } else {
            holder.ivImage1.setVisibility(View.INVISIBLE);
        }
        
        if (!TextUtils.isEmpty(images.getImg2())) {
            holder.ivImage2.setTag(images.getImg2());
            ImageLoader.getInstance().displayImage(images.getImg2(), holder.ivImage2, ImageLoaderConfig.initDisplayOptions(false, new SimpleImageDisplayer(320)), new AnimateFirstDisplayListener());
            holder.ivImage2.setVisibility(View.VISIBLE);
        } else {
            holder.ivImage2.setVisibility(View.INVISIBLE);
        }
        
        if (!TextUtils.isEmpty(images.getImg3())) {
            holder.ivImage3.setTag(images.getImg3());
            ImageLoader.getInstance().displayImage(images.getImg3(), holder.ivImage3, ImageLoaderConfig.initDisplayOptions(false, new SimpleImageDisplayer(320)), new AnimateFirstDisplayListener());
            holder.ivImage3.setVisibility(View.VISIBLE);
        } else {
            holder.ivImage3.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }
    
    /**
     * Caches the row's child views in the row tag so a recycled row skips the findViewById
     * lookups.
     */
    public static class ViewHolder {
        public CircleImageView ivLogo;
        public Button btnAttention;
        public TextView tvHometown;
        public TextView tvTitle;
        public TextView tvInvestLimit;
        public TextView tvDesc;
        public ImageView ivImage1;
        public ImageView ivImage2;
        public ImageView ivImage3;
        public RelativeLayout rLayout;
    }
    
    /**
     * Sends the attention toggle for businessId. On status "1" the item at position is set to "1"
     * and the button takes the gray attention look. On "2" it is set to "0" and takes the red
     * look. Any other status only shows the server message. The model is updated, and the button
     * too while it still shows that item, so a later rebind of the row shows the same state.
     */
    public void attentionBusiness(final int position, final String businessId, final Button btnAttention) {
        // Resolved when the request is sent, not when the reply arrives, so the update lands on
        // the project that was clicked even if the list shifts before then; if a refresh has
        // cleared the list, only this detached object changes.
        final WooBusinessProject target = mBusinessProjectList.get(position);
        BusinessProjectServer.attentionBusiness(mContext, businessId, new HttpUtils.IClientCallback() {
            @Override
            public void onSuccess(Object data) {
                // The callback is expected to hand over a WooBean; any other type makes this cast
                // throw.
                WooBean bean = (WooBean) data;
                switch (bean.getStatus()) {
                    case "1":
                        T.showShort(mContext, bean.getMsg());
                        WooBusinessProject project1 = target;
                        project1.setAttention("1");
                        // Identity check against the tag set during binding: for example, if the
                        // button was rebound to another project while the request was out, its tag
                        // differs from target and its look is left alone, while the model update
                        // above still happens.
                        if (btnAttention.getTag() == target) {
                            btnAttention.setText(R.string.nearby_woyou_attention);
                            btnAttention.setTextColor(mContext.getResources().getColor(R.color.main_font_color_light_gray));
                        }
                        break;
                    case "2":
                        T.showShort(mContext, bean.getMsg());
                        WooBusinessProject project2 = target;
                        project2.setAttention("0");
                        if (btnAttention.getTag() == target) {
                            btnAttention.setText(R.string.nearby_woyou_unattention);
                            btnAttention.setTextColor(mContext.getResources().getColor(R.color.main_color_red));
                        }
                        break;
                    default:
                        T.showShort(mContext, bean.getMsg());
                        break;
                }
            }
            
            @Override
            public void onFailure(String error) {
                // Failure is only logged; neither the model nor the button changes.
                Log.e(LOG_TAG, "关注/取消关注失败：businessId:" + businessId + error);
            }
            
            // Exceptions are ignored, leaving the model and the button as they were.
            @Override
            public void onError(Exception e) {
            }
        });
    }
}
