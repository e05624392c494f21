/*
 * Shows the first screen after a WeChat or QQ sign-in. It reads the provider name and profile map
 * from the intent extras and greets the user with the nickname and avatar, using keys that differ
 * by provider. From here the user can either register a new account or bind an existing one. Both
 * choices pass the same map and provider name on under the same extra keys and then close this
 * screen.
 */
package com.raltetor.txg.offer.membercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;
import com.raltetor.txg.offer.model.SerializableMap;
import com.raltetor.txg.offer.views.RoundedImageView;

import java.util.Map;

/**
 * Function: 绑定账号
 */
public class ThirdLoginActivity extends BaseActivity implements View.OnClickListener {

    private RoundedImageView riv_head;
    private TextView tv_user_name;
    private Button btn_register;
    private Context context;
    private Button btn_relation;

    private String share_media;
    private Map<String, String> map;
    private String nickname;
    private String headimgurl;
    private String openid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        context = this;
        riv_head = (RoundedImageView) findViewById(R.id.riv_head);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        btn_relation = (Button) findViewById(R.id.btn_relation);
        btn_relation.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        share_media = extras.getString("share_media");
        SerializableMap serializableMap = (SerializableMap) extras.get("map");
        map = serializableMap.getMap();
        // WeChat profiles use headimgurl and nickname, and any other provider is read with the QQ
        // keys profile_image_url and screen_name.
        if (share_media.equals("WEIXIN")) {
            headimgurl = map.get("headimgurl");
            nickname = map.get("nickname");
            openid = map.get("openid");
            tv_user_name.setText("亲爱的微信用户：" + nickname);
        } else {
            headimgurl = map.get("profile_image_url");
            nickname = map.get("screen_name");
            openid = map.get("openid");
            tv_user_name.setText("亲爱的QQ用户：" + nickname);
        }
        // Glide loads the avatar URL into the rounded view in the background, so the text can show
        // before the image does.
        Glide.with(context).load(headimgurl).into(riv_head);
    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //            注册账号
            case R.id.btn_register:
                // The map is wrapped in a new SerializableMap so it can travel in the Bundle,
                // under the keys "map" and "share_media" that the next screen reads. finish()
                // keeps this screen out of the back stack.
                Intent intent1 = new Intent(context, ThirdRegisterActivity.class);
                SerializableMap serializableMap = new SerializableMap();
                serializableMap.setMap(map);
                Bundle bundle = new Bundle();
                bundle.putSerializable("map", serializableMap);
                bundle.putString("share_media", share_media.toString());
                intent1.putExtras(bundle);
                startActivity(intent1);
                finish();
                break;
            //            绑定账号
            case R.id.btn_relation:
                // Same hand-off as registration; ThirdBandingActivity reads these two extras and
                // needs the "openid" entry in the map.
                Intent intent = new Intent(context, ThirdBandingActivity.class);
                SerializableMap serializableMap1 = new SerializableMap();
                serializableMap1.setMap(map);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("map", serializableMap1);
                bundle1.putString("share_media", share_media.toString());
                intent.putExtras(bundle1);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }
}
