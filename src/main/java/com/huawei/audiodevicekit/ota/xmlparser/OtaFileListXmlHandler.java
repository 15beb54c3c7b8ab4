/*
 * SAX callbacks that build an OtaFileListXml from a file-list document. startDocument creates the
 * result, and startElement records the current tag and opens a new file entry on each file
 * element. characters copies text into the field that the tag names, and endElement appends the
 * finished entry and clears the tag. The package and voice version tags fill the top-level object,
 * while the other known tags fill the current file entry, so they must sit inside a file element.
 */
package com.huawei.audiodevicekit.ota.xmlparser;

import android.text.TextUtils;

import com.huawei.audiodevicekit.core.ota.entity.OtaFileEntity;
import com.huawei.audiodevicekit.ota.entity.OtaFileListXml;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 文件列表xml文件的处理类。
 *
 */
public class OtaFileListXmlHandler extends DefaultHandler {

    /**
     * 文件列表xml文件的实体
     */
    private OtaFileListXml fileListXml;

    /**
     * 当前的文件
     */
    private OtaFileEntity currentFile;

    /**
     * Null between elements, so whitespace after a closing tag is not stored.
     */
    private String currentTag = null;

    /**
     * Text of the current element so far, as the parser may deliver it in several chunks.
     */
    private final StringBuilder currentText = new StringBuilder();

    /**
     * 获取文件列表xml文件的实体
     *
     * @return 文件列表xml文件的实体
     */
    public OtaFileListXml getFileListXml() {
        return fileListXml;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (!TextUtils.isEmpty(currentTag)) {
            // Each chunk is appended and the whole text so far is stored again, so the last call
            // leaves the full value; text '1.0' delivered as '1.' and then '0' is stored as '1.',
            // then as '1.0'.
            String data = currentText.append(ch, start, length).toString();
            if ("voice_need_minver".equals(currentTag)) {
                fileListXml.setVoiceNeedMinVersion(data);
            } else if ("package".equals(currentTag)) {
                fileListXml.setPackageName(data);
            } else if ("spath".equals(currentTag)) {
                currentFile.setSpath(data);
            } else if ("dpath".equals(currentTag)) {
                currentFile.setDpath(data);
            } else if ("operation".equals(currentTag)) {
                currentFile.setOperation(data);
            } else if ("md5".equals(currentTag)) {
                currentFile.setMd5(data);
            } else if ("sha256".equals(currentTag)) {
                currentFile.setSha256(data);
            } else if ("size".equals(currentTag)) {
                currentFile.setSize(data);
            } else {
                LogUtils.d("XmlFileListHandler", "characters tagName = " + currentTag + ",data = " + data);
            }
        }
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("file".equals(localName)) {
            // The entry is added only when its file element closes, after all of its fields are
            // set.
            fileListXml.getFiles().add(currentFile);
            currentFile = null;
        }
        currentTag = null;
    }

    @Override
    public void startDocument() {
        fileListXml = new OtaFileListXml(new ArrayList<>());
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("file".equals(localName)) {
            currentFile = new OtaFileEntity();
        }
        currentTag = localName;
        currentText.setLength(0);
    }

}
