/*
 * Lets the user pick one of three reconnect modes, sends the choice to the server, and closes once
 * a reply arrives over EventBus. The constructor inflates the layout, registers with the default
 * EventBus, and uses initView to tick the radio button that matches the id it was given. Pressing
 * OK turns the checked button into a ReconnectSetEnum id in mSelect and calls
 * Cmd2Sev.reconnectSet, without dismissing. The subscriber then saves mSelect to UserInfo, posts
 * it onward and dismisses, and onStop unregisters.
 */
package com.fennoro.cake.second.biz.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fennoro.cake.R;
import com.fennoro.cake.second.biz.frame.event.EventBusModel;
import com.fennoro.cake.second.biz.model.entity.UserInfo;
import com.fennoro.cake.second.biz.model.enums.ReconnectSetEnum;
import com.fennoro.cake.second.biz.sev.Cmd2Sev;
import com.fennoro.cake.second.common.key.EventKey;
import com.fennoro.cake.second.common.utils.CakeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReconnectSetDialog  extends AlertDialog{

    /**
     * Reconnect mode id. It starts as the caller's value, OK overwrites it with the checked
     * button's id, and it is the value saved when the reply arrives.
     */
    private Integer mSelect;
    private Context mContext;
    private RadioButton m_rbt_close ;
    private RadioButton m_rbt_keep ;
    private RadioButton m_rbt_on ;
    private AppCompatButton m_btn_cancel ;
    private AppCompatButton m_btn_ok ;
    private LinearLayout m_container ;

    public ReconnectSetDialog(Context context,int select) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_reconnect_set,null);
        setView(view);
        // Registration happens here, before show(), so a reply is received as long as the dialog
        // has not been stopped; onStop undoes it.
        EventBus.getDefault().register(this);
        this.mSelect = select ;
        this.mContext = context ;
        m_rbt_close = (RadioButton)view.findViewById(R.id.reconnect_set_close);
        m_rbt_keep = (RadioButton)view.findViewById(R.id.reconnect_set_keep);
        m_rbt_on = (RadioButton)view.findViewById(R.id.reconnect_set_on);
        m_container = (LinearLayout)view.findViewById(R.id.reconnect_set_container);
        // Must run after the three radio buttons are looked up, because it checks one of them.
        initView();

        AppCompatButton cancel = view.findViewById(R.id.dlg_btn_reconnect_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });



        AppCompatButton ok = view.findViewById(R.id.dlg_btn_reconnect_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buttons are tested in the order close, then keep. Anything else, including no
                // button checked, falls to RECONNECT_ON. For example, with keep checked, mSelect
                // becomes RECONNECT_KEEP's id.
                if( m_rbt_close.isChecked()){
                    mSelect = ReconnectSetEnum.RECONNECT_OFF.getId() ;
                }else if( m_rbt_keep.isChecked()){
                    mSelect = ReconnectSetEnum.RECONNECT_KEEP.getId() ;
                }else{
                    mSelect = ReconnectSetEnum.RECONNECT_ON.getId() ;
                }
                // The dialog stays open here; closing is left to onEventMessage when the server's
                // answer comes back.
                Cmd2Sev.reconnectSet(mSelect);
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventBusModel message){
        switch (message.getTag()){
            // Success and failure share one branch: both save mSelect as the user's reconnect
            // setting and close the dialog.
            case EventKey.USER_RECONNECT_SET:
            case EventKey.USER_RECONNECT_SET_FAILURE:{
                // only the failure result carries a message to show
                if (message.getTag() == EventKey.USER_RECONNECT_SET_FAILURE) {
                    CakeUtil.SnackBarPrompt( m_container, message.getData().toString(),Snackbar.LENGTH_SHORT);
                }
                // The saved value comes from the field set on OK, not from the event's data.
                UserInfo.putReconnectSet(mSelect);
                Log.i("cakeLog","USER_RECONNECT_SET: reConnect:"+ UserInfo.getReconnectSet()+"\t time:"+UserInfo.getReConnectTimes());
                EventBus.getDefault().post(new EventBusModel<>(12970,mSelect));
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                dismiss();
                break;
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A closed dialog no longer takes the replies to other screens' settings.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Maps mSelect to a radio button using equals, so the boxed ids are compared by value. An id
     * matching neither ON nor KEEP checks the close button.
     */
    private void initView(){
        if( ReconnectSetEnum.RECONNECT_ON.getId().equals(mSelect)){
            m_rbt_on.setChecked(true);
        }else if( ReconnectSetEnum.RECONNECT_KEEP.getId().equals(mSelect)){
            m_rbt_keep.setChecked(true);
        }else{
            m_rbt_close.setChecked(true);
        }
    }


}
