/*
 * SAX callbacks that build one XmlChangeLogFile per language element of a change-log document.
 * startElement opens a language entry from its name and code attributes, adds a features element's
 * module attribute as an entry, and resets the chunk flag. characters collects feature text, and
 * endElement stores the finished language and clears the current state. The result list is created
 * again at each document start.
 */
package com.huawei.audiodevicekit.ota.xmlparser;

import android.text.TextUtils;

import com.huawei.audiodevicekit.ota.entity.XmlChangeLogFile;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml,日志文件的处理类
 *
 */
public class XmlChangeLogHandler extends DefaultHandler {

    /**
     * 多语言日志文件
     */
    private List<XmlChangeLogFile> changeLogFiles;

    /**
     * 日志内容
     */
    private List<String> currentFeatures;

    /**
     * 当前多语言日志文件的实体
     */
    private XmlChangeLogFile currentChangeLog;

    private String currentTag;

    /**
     * Whether text of the current feature element has already been stored.
     */
    private boolean appendText;

    /**
     * 获取多语言日志文件的内容
     *
     * @return 获取多语言日志xml文件内容
     */
    public List<XmlChangeLogFile> getChangeLogFiles() {
        return changeLogFiles;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        super.characters(ch, start, length);
        String data = new String(ch, start, length);
        if ("feature".equals(currentTag)) {
            // The parser may split one text node into chunks: the first chunk adds an entry, and
            // later ones replace the last entry with it plus the new chunk, so 'Fix' then 'ed'
            // yields one entry 'Fixed'.
            if (appendText) {
                data = currentFeatures.remove(currentFeatures.size() - 1) + data;
            }
            currentFeatures.add(data);
            appendText = true;
            currentChangeLog.setChangeLogs(currentFeatures);
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Cleared so that whitespace between a closing tag and the next opening tag is not taken
        // as feature text.
        currentTag = "";
        if ("language".equals(qName)) {
            changeLogFiles.add(currentChangeLog);
            currentChangeLog = null;
            currentFeatures = null;
        }
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        changeLogFiles = new ArrayList<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        this.currentTag = qName;
        this.appendText = false;
        if ("language".equals(qName)) {
            currentFeatures = new ArrayList<>();
            currentChangeLog = new XmlChangeLogFile();
            currentChangeLog.setLanguage(attributes.getValue("name"));
            currentChangeLog.setCountryCode(attributes.getValue("code"));
        } else if ("features".equals(qName)) {
            if (currentFeatures == null) {
                currentFeatures = new ArrayList<>();
            }
            // Module names share the list with feature texts and come before that group's
            // features.
            String ota = attributes.getValue("module");
            if (!TextUtils.isEmpty(ota)) {
                currentFeatures.add(ota);
            }
        } else {
            LogUtils.d("qName = " + qName);
        }
    }

}
