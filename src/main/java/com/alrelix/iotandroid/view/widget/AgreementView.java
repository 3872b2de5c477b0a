/*
 * Shows a checkbox beside a text whose two embedded phrases act as tappable links, and reports
 * checkbox changes and link taps to one optional listener. The constructors chain into init, which
 * inflates the layout once, builds the link text from the current locale's strings and wires the
 * checkbox listener. isAgreed mirrors the checkbox and is written both by the checkbox callback
 * and by setAgreed. Calling refreshAgreementText runs init again to rebuild the text in the
 * current language.
 */
package com.alrelix.iotandroid.view.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrelix.iotandroid.R;

import java.util.Locale;

/**
 * 协议同意控件
 * 包含复选框和可点击的隐私协议文本
 */
public class AgreementView extends LinearLayout {
    
    /**
     * Both views are looked up in init after inflation; cbAgree being null also tells init that
     * the layout has not been inflated yet.
     */
    private CheckBox cbAgree;
    private TextView tvAgreementText;
    /**
     * May be null; every callback checks it before calling, so events before a listener is set are
     * dropped.
     */
    private OnAgreementClickListener listener;
    /**
     * Kept equal to the checkbox state by the checked-change listener and by setAgreed.
     */
    private boolean isAgreed = false;
    
    /**
     * One callback reports checkbox changes; the other two report taps on the privacy-policy and
     * terms phrases respectively.
     */
    public interface OnAgreementClickListener {
        /**
         * 同意状态改变回调
         * @param isAgreed 是否同意
         */
        void onAgreementStatusChanged(boolean isAgreed);
        
        /**
         * 隐私协议点击回调
         */
        void onPrivacyAgreementClick();
        
        /**
         * 用户协议点击回调
         */
        void onUserAgreementClick();
    }
    
    /**
     * All constructors end in the three-argument one, so init runs exactly once per construction.
     */
    public AgreementView(Context context) {
        this(context, null);
    }
    
    public AgreementView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public AgreementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    
    private void init(Context context, @Nullable AttributeSet attrs) {
        // 加载布局
        if (cbAgree == null) {
            // Inflation only happens while cbAgree is still null, so a refresh reuses the existing
            // views instead of adding a second copy of the layout.
            LayoutInflater.from(context).inflate(R.layout.layout_agreement, this, true);
        }
        
        // 初始化控件
        cbAgree = findViewById(R.id.cb_agree);
        tvAgreementText = findViewById(R.id.tv_agreement_text);
        
        // 设置协议文本
        Locale locale = context.getResources().getConfiguration().locale;
        // Read from the configuration on every init call, so a refresh picks up a locale change.
        String language = locale.getLanguage();
        String country = locale.getCountry();
        
        String privacyPolicy = context.getString(R.string.privacy_policy);
        String termsOfService = context.getString(R.string.terms_of_service);
        // The format string receives the two phrases in this order, and the same phrase strings
        // are then searched for in the result.
        String fullText = String.format(context.getString(R.string.agreement_full_text), privacyPolicy, termsOfService);
        
        // 创建可点击的文本
        SpannableString spannableString = new SpannableString(fullText);
        
        // 隐私协议部分
        int privacyStart = fullText.indexOf(privacyPolicy);
        int privacyEnd = privacyStart + privacyPolicy.length();
        
        int termsStart = fullText.indexOf(termsOfService);
        int termsEnd = termsStart + termsOfService.length();
        
        // 针对不同语言调整下划线
        final boolean shouldUnderline = shouldShowUnderline(language, country);
        
        // A phrase missing from the formatted text gives -1, and its span is skipped rather than
        // set with a negative range.
        if (privacyStart >= 0) {
            // 隐私政策点击
            ClickableSpan privacyClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onPrivacyAgreementClick();
                    }
                }
                
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // super applies the default link style first; the color and underline set next
                    // override it.
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorPrimary));
                    // Underline is off when the language starts with "zh" or is "ja" or "ko", so
                    // "zh" draws no underline while "en" does.
                    ds.setUnderlineText(shouldUnderline);
                }
            };
            // Exclusive on both ends, so characters inserted at the phrase edges would not join
            // the link.
            spannableString.setSpan(privacyClickableSpan, 
                    privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        if (termsStart >= 0) {
            // 用户服务协议点击
            ClickableSpan termsClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (listener != null) {
                        listener.onUserAgreementClick();
                    }
                }
                
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(shouldUnderline);
                }
            };
            spannableString.setSpan(termsClickableSpan, 
                    termsStart, termsEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        
        // 针对RTL语言调整布局
        if (isRtlLanguage(language)) {
            // 对于RTL语言，按语言区域设置文本方向
            tvAgreementText.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        }
        
        // 设置文本
        tvAgreementText.setText(spannableString);
        // Without a link movement method the text view does not route taps to the ClickableSpan
        // onClick methods.
        tvAgreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from showing a selection background.
        tvAgreementText.setHighlightColor(getResources().getColor(android.R.color.transparent));
        
        // 设置复选框状态改变监听
        cbAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The field is updated before the listener runs, so a listener calling isAgreed()
                // already sees the new value.
                isAgreed = isChecked;
                if (listener != null) {
                    listener.onAgreementStatusChanged(isChecked);
                }
            }
        });
    }
    
    /**
     * 根据语言决定是否显示下划线
     * @param language 语言代码
     * @param country 国家代码
     * @return 是否显示下划线
     */
    private boolean shouldShowUnderline(String language, String country) {
        // 中文、日文和韩文不显示下划线
        if (language.startsWith("zh")) {
            // 中文语言
            return false;
        } else if (language.equals("ja")) {
            // 日文
            return false;
        } else if (language.equals("ko")) {
            // 韩文
            return false;
        }
        // 其他语言
        return true;
    }
    
    /**
     * 检查语言是否是RTL（从右到左）语言
     * @param language 语言代码
     * @return 是否是RTL语言
     */
    private boolean isRtlLanguage(String language) {
        // Only these four language codes count as right-to-left; any other code keeps the default
        // text direction.
        return language.equals("ar") || // 阿拉伯语
               language.equals("he") || // 希伯来语
               language.equals("fa") || // 波斯语
               language.equals("ur");   // 乌尔都语
    }
    
    /**
     * 刷新协议文本，用于语言切换时
     */
    public void refreshAgreementText() {
        // 重新初始化控件以应用新语言
        init(getContext(), null);
    }
    
    /**
     * 设置协议同意状态点击监听
     */
    public void setOnAgreementClickListener(OnAgreementClickListener listener) {
        this.listener = listener;
    }
    
    /**
     * 是否同意协议
     * @return 是否同意
     */
    public boolean isAgreed() {
        return isAgreed;
    }
    
    /**
     * 设置协议同意状态
     * @param agreed 是否同意
     */
    public void setAgreed(boolean agreed) {
        // The field is set first; setChecked then fires the checkbox listener only if the checked
        // state actually changes.
        isAgreed = agreed;
        cbAgree.setChecked(agreed);
    }
    
    /**
     * 设置协议文本颜色
     */
    public void setAgreementTextColor(int normalColor, int highlightColor) {
        // Sets the color of the plain text; the link phrases keep colorPrimary from their
        // updateDrawState.
        tvAgreementText.setTextColor(normalColor);
    }
}
