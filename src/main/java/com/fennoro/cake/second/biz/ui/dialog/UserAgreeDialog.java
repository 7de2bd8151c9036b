/*
 * Shows a scrollable user-agreement dialog whose confirm button works according to an agreement
 * flag kept in the application cache. The constructor inflates the layout and fills the text view
 * from getString. It then reads the cached value under CakeKey.USER_AGREE to pick one of two
 * modes: already agreed, or agreement required. In the agreement-required mode, confirming writes
 * the flag to the cache, dismisses the dialog and then posts an EventBus event. That order means
 * the stored flag is already in place when any subscriber handles the event.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.cake.AngApplication;
import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.common.key.CakeKey;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.ACache;

import org.greenrobot.eventbus.EventBus;

/**
 * All setup happens in the constructor and the class keeps no fields. Anything the click listeners
 * need is captured from final locals.
 */
public class UserAgreeDialog extends AlertDialog {
    public UserAgreeDialog(Context context) {
        super(context);
        // The layout is inflated with a null parent because setView, not a parent view group,
        // attaches it to the dialog.
        View view = View.inflate(context, R.layout.dialog_user_agree, null);
        setView(view);

        TextView tv_msg = view.findViewById(R.id.dlg_tv_user_agree);
        // Lets the TextView scroll its own content when the agreement text is taller than the
        // view.
        tv_msg.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Declared final so the anonymous listener in the agreement-required branch can write to
        // it later.
        final ACache cache = AngApplication.Companion.getACache();
        // A null result means no agreement state has been stored yet.
        String userAgree = cache.getAsString(CakeKey.USER_AGREE);

        tv_msg.setText(getString());
        final TextView tv_sure = view.findViewById(R.id.dlg_tv_user_agree_sure);

        // A stored value counts as agreement only if it is present and is not the USER_NOT_AGREE
        // marker. For example, null and USER_NOT_AGREE both go to the else branch, while the
        // USER_AGREE value written below comes here.
        if (userAgree != null && !CakeKey.USER_NOT_AGREE.equals(userAgree)) {
            // In this mode the back key and an outside touch may close the dialog, because there
            // is nothing left to confirm.
            setCancelable(true);
            tv_sure.setText("已同意");
            // The greyed colour and the "已同意" label mark the button as informational; clicking it
            // only closes the dialog.
            tv_sure.setTextColor(context.getResources().getColor(R.color.color_d9d9d9));
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserAgreeDialog.this.dismiss();
                }
            });
        } else {
            // Back key and outside touches cannot close the dialog in this mode.
            setCancelable(false);
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The key constant is stored as its own value. It is non-null and differs from
                    // USER_NOT_AGREE, so the check above takes the agreed branch the next time
                    // this dialog is built.
                    cache.put(CakeKey.USER_AGREE, CakeKey.USER_AGREE);
                    // Dismissal comes before the event, which is posted on the default bus with
                    // type EVENT_USER_AGREE_SET and payload 0.
                    UserAgreeDialog.this.dismiss();

                    // 1299: the user has agreed to the agreement
                    EventBus.getDefault().post(new EventBusModel<>(EventKey.EVENT_USER_AGREE_SET, 0));
                }
            });
        }

        // This listener is registered in both modes. It closes the dialog without writing the
        // cache or posting an event.
        LinearLayout ll_user_agree = view.findViewById(R.id.dialog_ll_user_agree);
        ll_user_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserAgreeDialog.this.dismiss();
            }
        });
    }

    /**
     * Builds the agreement as one styled sequence: an intro paragraph, then a series of title and
     * body pairs. Only the titles are bolded, and every piece except the last ends with a newline
     * so sections start on fresh lines.
     */
    private SpannableStringBuilder getString() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString intro = new SpannableString("本协议是您与星帆助手相关事宜所订立的契约，请您仔细阅读本注册协议。您点击\"同意并继续\"后，本协议即构成对双方有约束的法律文件。\n");
        builder.append(intro);

        SpannableString legalTitle = new SpannableString("法律声明\n");
        // The span ends at length()-1, so the bold covers the title characters but not the
        // trailing newline. For example, "法律声明\n" has length 5, and a span from 0 to 4 bolds only
        // its four characters.
        legalTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, legalTitle.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Appending a Spanned copies its spans into the builder, shifted to the offset where the
        // title lands.
        builder.append(legalTitle);
        SpannableString legalText = new SpannableString("1、星帆助手仅提供境内（中国大陆）线路，适用于合法的境内网络加速，不能访问境外屏蔽网站与跨境联网。\n" +
                "2、严禁将星帆助手用于非法用途，如有违反后果自负，星帆助手不承担任何责任！\n" +
                "3、请遵守国家相关法律法规使用星帆助手，不得用作非法用途；如有违反国家相关法律\n" +
                "法规，使用本软件进行入侵、破坏、诈骗、发布非法言论以及其他违反法律的行为，一经发现星帆助手将立刻冻结其账号；并保留相关记录以备国家公安机关调阅，同时保留对该用户起诉的权利。\n");
        builder.append(legalText);

        // Each article title puts a tab between the article number and its heading.
        SpannableString article1Title = new SpannableString("第1条\t用户注册\n");
        article1Title.setSpan(new StyleSpan(Typeface.BOLD), 0, article1Title.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(article1Title);
        SpannableString article1Text = new SpannableString("1、星帆助手使用“星帆平台”账号密码登录，在星帆助手APP上注册及登录即表\n" +
                "示用户同意星帆平台《服务协议》、《隐私协议》与星帆助手《服务协议》三份协议。\n" +
                "2、星帆助手用户必须是具有完全民事行为能力的自然人。\n" +
                "3、本产品一经售出，概不退款。\n");
        builder.append(article1Text);

        SpannableString article2Title = new SpannableString("第2条\t用户的账号、密码和安全性\n");
        article2Title.setSpan(new StyleSpan(Typeface.BOLD), 0, article2Title.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(article2Title);
        SpannableString article2Text = new SpannableString("1、用户注册成功后，星帆助手将给予每个用户一个用户账号及相应的密码，该用户账号\n" +
                "和密码由用户负责保管。\n" +
                "2、用户一旦登录成功，成为本站的合法用户。每个用户都要对以其用户名进行的所有活动和事件负全责。用户若发现任何非法使用用户账号或存在安全漏洞的情况，请立即通告本站。\n" +
                "3、您完全理解，您使用的星帆平台账号实名认证并登录后，星帆助手才开始为您提供服务，且一经付费，不退不改。\n" +
                "3.1若您利用实名认证提供的服务进行经营或非经营的活动，需要获得国家有关部门的许可或批准，星帆助手不承担任何经营或非经营类活动带来的风险与责任。\n" +
                "3.2您了解并同意，星帆助手将以您收集的信息为基础，为您提供服务，并对您所收集的信息做相应的分析和处理。\n" +
                "3.3您对自己存放在星帆助手平台上的数据以及进入和管理星帆助手平台上各类信息的完整性和保密性负责。因您维护不当或保密不当致使信息丢失或泄漏所引起的一切损失和后果均由您自行承担。\n" +
                "3.4如果由于您的疏忽、误操作或由您授权星帆助手进行的操作，所引起的一切损失和后果均由您自行承担。\n" +
                "3.5星帆助手公告中会不定期发布星帆助手对实名认证的维护、升级操作，由于您忽视提醒或强行操作导致实名认证故障或数据丢失，所引起的一切损失和后果均由您自行承担。\n" +
                "3.6您应确保，您使用本服务符合法律法规的要求。星帆助手仅按照您的指示，为您提供标准服务，并不对您使用本服务的合法合规性负责。\n" +
                "3.7本软件有权于任何时间暂时或永久修改或终止本服务(或其任何部分)，而无论其通知与否，本软件对用户和任何第三人均无需承担任何责任。\n");
        builder.append(article2Text);

        SpannableString article3Title = new SpannableString("第3条\t用户依法履行义务\n");
        article3Title.setSpan(new StyleSpan(Typeface.BOLD), 0, article3Title.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(article3Title);
        SpannableString article3Text = new SpannableString("本协议根据国家相关法律法规规章制定，用户同意严格遵守以下义务:\n" +
                "(1)不得传输或发表：煽动抗拒、破坏宪法和法律、行政法规实施的言论，煽动颠覆国家政权，推翻社会土义制度的言论，煽动分裂国家、破坏国家统一的的言论，煽动民族仇恨、民族歧视、破坏民族团结的言论；\n" +
                "(2)从中国大陆向境外传输资料信息时必须符合中国有关法规;\n" +
                "(3)不得利用本站从事洗钱、窃取商业秘密、窃取个人信息等违法犯罪活动；\n" +
                "(4)不得干扰本站的正常运转，不得侵入本站及国家计算机信息系统；\n" +
                "(5)不得传输或发表任何违法犯罪的、骚扰性的、中伤他人的、辱骂性的、恐吓性的、伤害性的、庸俗的、淫秽的、不文明的等信息资料；\n" +
                "(6)不得传输或发表损害国家社会公共利益和涉及国家安全的信息资料或言论；\n" +
                "(7)不得教唆他人从事本条所禁止的行为；\n" +
                "(8)不得利用在本站注册的账户讲行牟利性经营活动；\n" +
                "(9)不得发布任何侵犯他人著作权、商标权等知识产权或合法权利的内容；\n" +
                "(10)用户应不时关注并遵守本站不时公布或修改的各类合法规则规定。\n" +
                "本站保有删除站内各类不符合法律政策或不真实的信息内容而无须通知用户的权利。若用户未遵守以上规定的，本站有权作出独立判断并采取暂停或关闭用户账号等措施。用户\n" +
                "须对自己在网上的言论和行为承担法律责任。\n");
        builder.append(article3Text);

        SpannableString article4Title = new SpannableString("第4条\t协议更新及用户关注义务\n");
        article4Title.setSpan(new StyleSpan(Typeface.BOLD), 0, article4Title.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(article4Title);
        SpannableString article4Text = new SpannableString("根据国家法律法规变化及网站运营需要，星帆助手有权对本协议条款不时地进行修改，修改后的协议一旦被张贴在本站上即生效，并代替原来的协议。用户可随时登录查阅最新协议；用户有义务不时关注并阅读最新版的协议及网站公告。如用户不同意更新后的协议，可以且应立即停止接受网站依据本协议提供的服务；如用户继续使用本网站提供的服务的，即视为同意更新后的协议。星帆助手建议您在使用本站之前阅读本协议及本站的公告。如果本协议中任何一条被视为废止、无效或因任何理由不可执行，该条应视为可分的且并不影响任何其余条款的有效性和可执行性。\n");
        builder.append(article4Text);

        SpannableString article5Title = new SpannableString("第5条\t权限声明\n");
        article5Title.setSpan(new StyleSpan(Typeface.BOLD), 0, article5Title.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(article5Title);
        // The permission list is one plain span-free body, with one permission per line.
        SpannableString article5Text = new SpannableString(
                "包括并不限于以下权限协议：\n" +
                        "网络权限：应用功能使用需要请求网络\n" +
                        "拨打电话权限：便于用户直接联系官方客服\n" +
                        "查有Wi-Fi状态权限：使用时检查WiFi及网络连接性，便于推荐最优线路\n" +
                        "改变Wi-Fi状态权限：改变WiFi状态\n" +
                        "获取网络状态权限：获取网络信息状态，如当前的网络连接是否有效\n" +
                        "改变网络状态权限：改变网络状态如是否能联网\n" +
                        "写入外部存储：允许程序写入外部存储，如SD上写文件\n" +
                        "读取SD卡存储权限：保存/读取配置信息\n" +
                        "读取手机状态权限：获取手机唯一标识\n" +
                        "放在前台服务权限：不容易被关闭，且状态栏有图标显示告知当前在运行\n"
        );
        builder.append(article5Text);

        SpannableString article6Title = new SpannableString("第6条\t法律管辖和适用\n");
        article6Title.setSpan(new StyleSpan(Typeface.BOLD), 0, article6Title.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(article6Title);
        SpannableString article6Text = new SpannableString("本协议的订立、执行和解释及争议的解决均应适用在中华人民共和国大陆地区适用之有效法\n" +
                "律（但不包括其冲突法规则）。如发生本协议与适用之法律相抵触时，则这些条款将完全按\n" +
                "法律规定重新解释，其它有效条款继续有效。如缔约方就本协议内容或其执行发生任可争议，双方应尽力友好协商解决；协商不成时，任何一方均可向所在地法院提起诉讼。\n");
        builder.append(article6Text);

        SpannableString article7Title = new SpannableString("第7条\t交易信息保存期限\n");
        article7Title.setSpan(new StyleSpan(Typeface.BOLD), 0, article7Title.length()-1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append(article7Title);
        // This last section has no trailing newline, so the text ends directly after it.
        SpannableString article7Text = new SpannableString("2019年1月1日起施行的《中华人民共和国电子商务法》第三十一条规定，“商品和服务\n" +
                "信息、交易信息保存时间自交易完成之日起不少于三年。”依据此条款，对于电子商务平台\n" +
                "经营者来说，包含个人信息的交易信息保存期限应该不少于三年。");
        builder.append(article7Text);

        // The builder is returned as the CharSequence for setText, so the bold spans are kept in
        // the view.
        return builder;
    }
}
