/*
 * Shows a list of voice-package files, parsing each file name of the form package_voice-version
 * into a label, a selected tick and a "new" marker. The text before the first underscore becomes
 * the label. The tick is shown when the part between the underscore and the last hyphen equals a
 * non-empty voiceId. The marker is shown when the version after the last hyphen is higher than the
 * one recorded for the same voice in the earlier list. The setters only store values, so rows
 * change only when the adapter is next notified; row clicks report the position to
 * onClickListener.
 */
package com.aliyun.iot.ilop.demo.morefunction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.iot.ilop.demo.R;
import com.aliyun.iot.ilop.demo.util.StringUtil;
import com.tuya.smart.optimus.sweeper.api.bean.SweeperFileListInfoBean;

import java.util.ArrayList;
import java.util.Iterator;

public class VoiceRvAdapter3 extends RecyclerView.Adapter<VoiceRvAdapter3.ViewHolder> {
    private Context mContext;
    private ArrayList<SweeperFileListInfoBean> voiceList;
    /**
     * Earlier package list, used only to compare versions; while it is null no row gets the new
     * marker.
     */
    private ArrayList<SweeperFileListInfoBean> lastVoiceList;
    private onClickListener onClickListener;
    /**
     * Starts empty, so no row is ticked until setVoiceId gives a non-empty id.
     */
    private String voiceId = "";

    public VoiceRvAdapter3(Context mContext) {
        this.mContext = mContext;
    }

    public void setOnClickListener(VoiceRvAdapter3.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setData(ArrayList<SweeperFileListInfoBean> voiceList) {
        this.voiceList = voiceList;
    }

    public void setLastVoiceList(ArrayList<SweeperFileListInfoBean> lastVoiceList) {
        this.lastVoiceList = lastVoiceList;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public String getVoiceId() {
        return voiceId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_voice_new, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(VoiceRvAdapter3.ViewHolder holder, final int position) {
        SweeperFileListInfoBean voiceBean = voiceList.get(position);
        String voiceName = voiceBean.getName();
        if (voiceName != null) {
            String newName0 = voiceId;
            //解析语音包名字规则[13_niconiconi-1]，也兼容不带版本号的名字(13_niconiconi)
            int firstLink = voiceName.indexOf("_");
            // Example: "13_abc-2" gives firstLink 2 and lastLink 6, so the label is "13", the
            // voice id "abc" and the version 2. Without a hyphen the voice id is everything after
            // the underscore.
            int lastLink = voiceName.lastIndexOf("-");
            String oldVoiceId = "";
            if (firstLink != -1) {
                String voicePackageId = voiceName.substring(0, firstLink);
                oldVoiceId = voiceName.substring(firstLink + 1);
                if (lastLink != -1) {
                    oldVoiceId = voiceName.substring(firstLink + 1, lastLink);
                }
                holder.musicNameTv.setText(voicePackageId);
                if (!StringUtil.isEmpty(newName0) && newName0.equals(oldVoiceId)) {
                    holder.musicSelectIv.setVisibility(View.VISIBLE);
                } else {
                    holder.musicSelectIv.setVisibility(View.GONE);
                }
            }
            // Hidden first, so a recycled row shows the marker only when this item's versions call
            // for it.
            holder.musicNameTvNew.setVisibility(View.GONE);
            if (lastLink != -1) {
                String version0 = voiceName.substring(lastLink + 1);
                // A version suffix that is not a number, in this item or in the matching history
                // entry, lands in the catch and leaves the marker hidden.
                try {
                    //当前语音包的版本
                    int version = Integer.parseInt(version0);
                    int lastVersion = 0;
                    if (lastVoiceList != null) {
                        for (SweeperFileListInfoBean voiceBean0 : lastVoiceList) {
                            // The first history entry whose package id, as
                            // StringUtil.getVoicePackageId reads it, equals this item's voice id
                            // supplies the old version; the loop stops there.
                            String voicePackageId0 = StringUtil.getVoicePackageId(voiceBean0.getName());
                            if (!StringUtil.isEmpty(voicePackageId0) && voicePackageId0.equals(oldVoiceId)) {
                                //历史记录里的版本
                                String voiceName0 = voiceBean0.getName();
                                int lastVersionLink = voiceName0.lastIndexOf("-");
                                String version1 = voiceName0.substring(lastVersionLink + 1);
                                lastVersion = Integer.parseInt(version1);
                                break;
                            }
                        }
                    }
                    // lastVersion stays 0 when no history entry matches, so a voice missing from
                    // history is not marked new. For example, version 3 against 2 shows the
                    // marker, and 2 against 2 does not.
                    if (lastVersion > 0 && version > lastVersion) {
                        holder.musicNameTvNew.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Set on every row, including those whose name is null, and reports the position this row
        // was bound at.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (voiceList == null) {
            return 0;
        }
        return voiceList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.music_pic_iv)
        ImageView musicPicIv;
        @BindView(R.id.music_select_iv)
        ImageView musicSelectIv;
        @BindView(R.id.music_name_tv)
        TextView musicNameTv;
        @BindView(R.id.music_name_tv_new)
        TextView musicNameTvNew;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface onClickListener {
        void onClick(int position);
    }
}
