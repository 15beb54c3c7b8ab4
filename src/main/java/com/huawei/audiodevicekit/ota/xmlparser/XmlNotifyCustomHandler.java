/*
 * SAX callbacks that build one XmlNotifyCustom per language element. Each element inside a
 * language whose tag contains 'custom' becomes a map entry of that language, keyed by the tag
 * after its first seven characters and valued by its text.
 */
package com.huawei.audiodevicekit.ota.xmlparser;

import android.text.TextUtils;

import com.huawei.audiodevicekit.ota.entity.XmlNotifyCustom;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 自定义数据的处理类
 *
 */
public class XmlNotifyCustomHandler extends DefaultHandler {

    /**
     * 自定义数据xml文件
     */
    private List<XmlNotifyCustom> customs;

    /**
     * 当前的语言的数据
     */
    private XmlNotifyCustom currentCustom;

    private String currentTag;

    /**
     * Whether text of the current element has already been stored.
     */
    private boolean appendText;

    /**
     * 获取自定义数据xml文件
     *
     * @return 自定义数据xml文件
     */
    public List<XmlNotifyCustom> getCustoms() {
        return customs;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String data = new String(ch, start, length);
        if (!TextUtils.isEmpty(currentTag) && currentTag.contains("custom")) {
            // For a tag 'custom_timeout', the seven characters 'custom_' are dropped, giving the
            // key 'timeout'; a tag shorter than seven characters makes substring throw.
            String key = currentTag.substring(7);
            // Later chunks of the same element's text are appended to the value already stored for
            // the key.
            if (appendText) {
                data = currentCustom.getErrorMsgMap().get(key) + data;
            }
            currentCustom.getErrorMsgMap().put(key, data);
            appendText = true;
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Cleared so that whitespace after a closing tag does not overwrite the last value.
        currentTag = "";
        if ("language".equals(qName)) {
            customs.add(currentCustom);
            currentCustom = null;
        }
    }

    @Override
    public void startDocument() {
        customs = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.currentTag = qName;
        this.appendText = false;
        if ("language".equals(qName)) {
            currentCustom = new XmlNotifyCustom();
            currentCustom.setLanguage(attributes.getValue("name"));
        }
    }

}
