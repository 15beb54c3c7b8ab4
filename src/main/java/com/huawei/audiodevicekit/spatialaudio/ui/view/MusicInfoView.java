/*
 * Compound LinearLayout showing a music image next to a song title and a singer line held in a
 * MultiUsageTextView. The constructor reads the song and singer text from XML attributes, inflates
 * the layout, and makes both text lines single-line with an end ellipsis. It then applies any
 * attribute text. The public setters ignore empty input and post their updates to the main thread;
 * images load through the shared Picasso instance.
 */
package com.huawei.audiodevicekit.spatialaudio.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.huawei.audiodevicekit.spatialaudio.R;
import com.huawei.audiodevicekit.uikit.widget.MultiUsageTextView;
import com.huawei.audiodevicekit.utils.ViewUtils.ThreadUtils;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.squareup.picasso.Picasso;

/**
 * 自定义View，包含音乐资源图片、歌曲名和歌手名TextView，歌曲名和歌手名TextView采用MultiUsageTextView的形式.
 */
public class MusicInfoView extends LinearLayout {
    private CharSequence songName;
    private CharSequence singerName;
    private MultiUsageTextView infoTextView;
    private HwImageView musicImage;
    private Picasso mPicasso;

    /**
     * 构造函数，构造函数逻辑
     *
     * @param context 上下文，传入activity或view所在的上下文
     */
    public MusicInfoView(Context context) {
        this(context, null);
    }

    /**
     * Attributes are read before initView because initPicasso writes the songName and singerName
     * that loadAttributes sets.
     */
    public MusicInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray args = getContext().obtainStyledAttributes(attrs,
                R.styleable.MusicInfoView);
        loadAttributes(args);
        args.recycle();
        initView();
    }

    private void loadAttributes(TypedArray args) {
        songName = args.getText(R.styleable.MusicInfoView_songName);
        singerName = args.getText(R.styleable.MusicInfoView_singerName);
        args.getString(R.styleable.MusicInfoView_leftImage);
    }

    /**
     * 配置所需要的Picasso
     *
     */
    private void initPicasso() {
        // 使用应用共享的Picasso实例
        mPicasso = Picasso.get();

        // Empty or missing attributes leave the text views untouched.
        if (!TextUtils.isEmpty(songName)) {
            infoTextView.setPrimacyTextView(songName.toString());
        }
        if (!TextUtils.isEmpty(singerName)) {
            // The attribute singer name goes through setCheckSubName with true, while
            // setSecondaryText uses setSecondaryTextView.
            infoTextView.setCheckSubName(singerName.toString(), true);
        }
    }

    /**
     * 初始化View.
     *
     */
    private void initView() {

        // Inflating with this as root attaches the layout's views as children of this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_music_info, this);
        infoTextView = view.findViewById(R.id.mtv);
        musicImage = view.findViewById(R.id.iv_music);

        // 设置单行显示
        infoTextView.getPrimacyTextView().setEllipsize(TextUtils.TruncateAt.END);
        infoTextView.getSecondaryTextView().setEllipsize(TextUtils.TruncateAt.END);
        infoTextView.getPrimacyTextView().setSingleLine(true);
        infoTextView.getSecondaryTextView().setSingleLine(true);

        // Must come after the findViewById calls, since initPicasso writes into infoTextView.
        initPicasso();
    }

    /**
     * 更新音乐资源图片.
     *
     * @param url 音乐资源图片url
     */
    public void setImageRes(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // An empty URL keeps the current image; otherwise Picasso loads into musicImage on the
        // main thread.
        ThreadUtils.runOnMainThread(() -> mPicasso.load(url).into(musicImage));
    }

    /**
     * 更新歌曲名.
     *
     * @param songName 歌曲名
     */
    public void setPrimacyText(String songName) {
        if (TextUtils.isEmpty(songName)) {
            return;
        }
        ThreadUtils.runOnMainThread(() -> infoTextView.setPrimacyTextView(songName));
    }

    /**
     * 更新歌手名.
     *
     * @param singerName 歌手名
     */
    public void setSecondaryText(String singerName) {
        if (TextUtils.isEmpty(singerName)) {
            return;
        }
        ThreadUtils.runOnMainThread(() -> infoTextView.setSecondaryTextView(singerName));
    }
}
