/*
 * Backs the upgrade list with one card per AudioUpgradeInfo and keeps each card's button in step
 * with download events. The activity pushes a new list through setData and per-package changes
 * through setUpdateState, setDownloadPath and resetItemState. Each of these finds the first entry
 * whose package name matches, edits it in place and refreshes only that row. ItemViewHolder.bind
 * then derives the button label from those fields and from a downloaded file checked by SHA-256,
 * and a tap reports the bound entry to the click listener.
 */
package com.huawei.audiodevicekit.appupgrade.view.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.audiodevicekit.appupgrade.R;
import com.huawei.audiodevicekit.appupgrade.bean.AudioUpgradeInfo;
import com.huawei.audiodevicekit.appupgrade.manager.AppDownloadManager;
import com.huawei.audiodevicekit.appupgrade.manager.AppUpgradeApi;
import com.huawei.audiodevicekit.kitutils.security.Sha256Utils;
import com.huawei.audiodevicekit.uikit.widget.ProgressButton;
import com.huawei.audiodevicekit.uikit.widget.RoundTransformation;
import com.huawei.audiodevicekit.utils.ContextUtils;
import com.huawei.audiodevicekit.utils.LogUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * app更新信息的适配器
 */
public class AppVersionAdapter extends RecyclerView.Adapter<AppVersionAdapter.ItemViewHolder> {
    /**
     * 点击事件回调
     */
    public interface ItemClickListener {
        /**
         * 升级按钮的点击事件
         *
         * @param info 升级信息
         */
        void onUpdateClick(AudioUpgradeInfo info);
    }

    private ItemClickListener itemClickListener;

    private RecyclerView recyclerView;

    /**
     * Starts empty. setData replaces it with the caller's list object itself, so the adapter and
     * the caller share one list.
     */
    private List<AudioUpgradeInfo> items;

    public AppVersionAdapter(Context context) {
        this.items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    @NonNull
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent RecyclerView is captured the first time a holder is created and kept after
        // that.
        if (null == recyclerView && parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_app_version, parent, false);
        // The listener is handed to each holder when it is created, so setItemClickListener must
        // be called before rows are first built. Holders made earlier keep the old value.
        return new ItemViewHolder(view, itemClickListener);
    }

    public void resetItemState(String appPackage) {
        int changeIndex = -1;
        for (int index = 0; index < items.size(); index++) {
            AudioUpgradeInfo info = items.get(index);
            // TextUtils.equals is null-safe, so a null package name on either side matches only
            // another null.
            if (TextUtils.equals(appPackage, info.getPackage_())) {
                info.setDownloadPath("");
                // Clearing both fields makes bind fall through to the file check and then, if
                // there is no verified file, to the plain update label.
                info.setUpdateState("");
                changeIndex = index;
                break;
            }
        }

        // An unknown package changes nothing and triggers no refresh.
        if (changeIndex != -1) {
            notifyItemChanged(changeIndex);
        }
    }


    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<AudioUpgradeInfo> appUpgradeList) {
        // A null list is ignored and the current rows stay in place.
        if (null != appUpgradeList) {
            this.items = appUpgradeList;
            notifyDataSetChanged();
        }
    }

    public void setDownloadPath(String appPackage, String path) {
        int changeIndex = -1;
        for (int index = 0; index < items.size(); index++) {
            AudioUpgradeInfo info = items.get(index);
            if (TextUtils.equals(appPackage, info.getPackage_())) {
                info.setDownloadPath(path);
                changeIndex = index;
                break;
            }
        }

        if (changeIndex != -1) {
            notifyItemChanged(changeIndex);
        }
    }

    public void setUpdateState(String appPackage, String progress) {
        int changeIndex = -1;
        for (int index = 0; index < items.size(); index++) {
            AudioUpgradeInfo info = items.get(index);
            if (TextUtils.equals(appPackage, info.getPackage_())) {
                info.setUpdateState(progress);
                changeIndex = index;
                break;
            }
        }

        if (changeIndex != -1) {
            notifyItemChanged(changeIndex);
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;

        private View featureLayout;

        private TextView featureText;

        private ImageView featureArrow;

        private ProgressButton updateButton;

        private TextView sizeText;

        private TextView infoText;

        private TextView multiPrimacyText;

        private ItemClickListener itemClickListener;

        ItemViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            this.itemClickListener = itemClickListener;
            logoView = view.findViewById(R.id.ivLogo);
            featureLayout = view.findViewById(R.id.layout_Feature);
            featureText = view.findViewById(R.id.tvFeature);
            featureArrow = view.findViewById(R.id.ivFeature);
            updateButton = view.findViewById(R.id.start_update);
            multiPrimacyText = view.findViewById(R.id.multi_primacy_TextView);
            infoText = view.findViewById(R.id.btv_info);
            sizeText = view.findViewById(R.id.btv_size);
            // The arrow toggles the release-notes section and flips its icon; this state lives in
            // the view, not in the data.
            featureArrow.setOnClickListener(view1 -> {
                if (featureLayout.getVisibility() == View.GONE) {
                    featureArrow.setImageResource(R.drawable.ic_public_arrow_up);
                    featureLayout.setVisibility(View.VISIBLE);
                } else {
                    featureArrow.setImageResource(R.drawable.ic_public_arrow_down);
                    featureLayout.setVisibility(View.GONE);
                }
            });
        }

        public void bind(AudioUpgradeInfo info) {
            multiPrimacyText.setText(info.getName_());
            infoText.setText(info.getVersion_());
            sizeText.setText(AppUpgradeApi.getInstance().getSizeText(info));
            featureText.setText(AppUpgradeApi.getInstance().getNewFeatures(info));
            // The click handler is set again on each bind, so a recycled holder reports the entry
            // it now shows and not the one it held before.
            updateButton.setOnClickListener(view -> {
                if (itemClickListener != null) {
                    itemClickListener.onUpdateClick(info);
                }
            });

            ApplicationInfo applicationInfo = null;
            try {
                // The rounded logo is loaded only if the package is installed on this device. A
                // missing package is logged and the image is left unchanged.
                applicationInfo = ContextUtils.getAppContext().getPackageManager()
                        .getApplicationInfo(info.getPackage_(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                applicationInfo = null;
                LogUtils.i("AppVersionAdapter", "packagename not found");
            }
            if (applicationInfo != null) {
                // 加载圆角图标
                RequestCreator requestCreator = Picasso.get().load(R.mipmap.ic_audio_logo);
                requestCreator.transform(new RoundTransformation(ContextUtils.getAppContext(), 24));
                requestCreator.into(logoView);
            }

            // Label precedence: a recorded download path wins, then a verified file on disk, then
            // an empty state that shows the update label. Otherwise the progress text is shown and
            // the button is disabled.
            if (!TextUtils.isEmpty(info.getDownloadPath())) {
                updateButton.setText(R.string.app_update_install);
                updateButton.setClickable(true);
                return;
            }

            String downloadDir = AppDownloadManager.getInstance().getDownloadDir(ContextUtils.getAppContext(),
                    info.getPackage_(), info.getVersion_());
            // The expected package is temp.apk inside the per-package, per-version download
            // directory.
            File file = new File(downloadDir + File.separator + "temp.apk");
            // The digest check runs on every bind, before the existence check. The install label
            // needs both the file and a match with the record's SHA-256.
            boolean bVerifySuccess = Sha256Utils.verifySha256(file, info.getSha256_());
            if (file.exists() && bVerifySuccess) {
                updateButton.setText(R.string.app_update_install);
                updateButton.setClickable(true);
            } else if (TextUtils.isEmpty(info.getUpdateState())) {
                updateButton.setText(R.string.accessory_base_update);
                updateButton.setClickable(true);
            } else {
                // A progress state such as "42%" becomes the label, and taps are ignored until a
                // path is recorded or a failure resets the entry.
                updateButton.setText(info.getUpdateState());
                updateButton.setClickable(false);
            }
        }
    }
}
