/*
 * Lets the user edit ad text as plain text and returns it as HTML. On start it reads "isMdy" to
 * choose the title, and reads "Content", which it turns from HTML back into plain text for
 * editing. On save it trims the text, converts it with toHtml, returns it under "Content" with
 * RESULT_CONTENT, and finishes. Leaving without saving sets no result and no content.
 */
package com.raltetor.txg.offer.mytools.mystore.adsmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raltetor.txg.offer.BaseActivity;
import com.raltetor.txg.offer.R;

/**
 * 广告内容编辑：以普通输入框编辑文字，保存时转成简单 HTML（每行之间用 &lt;br&gt;），
 * 以结果码 888 和 "Content" 返回给 AdsEditActivity。
 */
public class RicheditorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * AdsEditActivity 只在结果码为 888 时读取内容
     */
    public static final int RESULT_CONTENT = 888;

    private TextView topbase_center_text;
    private EditText edt_content;
    private TextView tv_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_richeditor);
        initView();
    }

    private void initView() {
        boolean isMdy = getIntent().getBooleanExtra("isMdy", false);
        String content = getIntent().getStringExtra("Content");
        topbase_center_text = (TextView) findViewById(R.id.topbase_center_text);
        topbase_center_text.setText(isMdy ? "修改内容" : "编辑内容");
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        // 已有内容（HTML）转回文字再编辑
        if (!TextUtils.isEmpty(content)) {
            // Html.fromHtml turns each <br> back into a line break, so a saved text comes back for
            // editing. trim removes the trailing line breaks that fromHtml adds after the closing
            // paragraph.
            edt_content.setText(Html.fromHtml(content).toString().trim());
            // The cursor is moved to the end so the user keeps typing after the existing text.
            edt_content.setSelection(edt_content.getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_save) {
            Intent intent = new Intent();
            // The text is trimmed before conversion, so text made only of spaces is saved as an
            // empty string.
            intent.putExtra("Content", toHtml(edt_content.getText().toString().trim()));
            setResult(RESULT_CONTENT, intent);
            finish();
        }
    }

    /**
     * 文字转简单 HTML：转义特殊字符，换行变 &lt;br&gt;，整体放在一个段落里；空文字返回空串
     */
    private String toHtml(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Escaping runs before the newline replacement, so the inserted <br> tags are not escaped
        // themselves. Example: "a<b\nc" becomes "<p>a&lt;b<br>c</p>".
        return "<p>" + TextUtils.htmlEncode(text).replace("\n", "<br>") + "</p>";
    }
}
