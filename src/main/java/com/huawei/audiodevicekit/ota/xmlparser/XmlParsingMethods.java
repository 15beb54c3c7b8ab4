/*
 * Static entry points that each open a file, run a new handler over it with android.util.Xml.parse
 * as UTF-8, and return what the handler built. A missing or unreadable file or malformed XML is
 * logged and turned into an empty list, or null for the file list. For the list results, callers
 * therefore cannot tell a failure from a document with no entries.
 */
package com.huawei.audiodevicekit.ota.xmlparser;

import android.util.Xml;

import com.huawei.audiodevicekit.ota.entity.OtaFileListXml;
import com.huawei.audiodevicekit.ota.entity.XmlChangeLogFile;
import com.huawei.audiodevicekit.ota.entity.XmlNotifyCustom;
import com.huawei.audiodevicekit.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * xml的解析方法类
 *
 */
public class XmlParsingMethods {

    /**
     * 解析自定义数据xml文件
     *
     * @param file 自定义数据xml文件对象
     * @return 解析的数据
     */
    public static List<XmlNotifyCustom> parseNotifyCustoms(File file) {
        // try-with-resources closes the stream on every path, including when parsing throws.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            // A fresh handler is used for each call, since each handler keeps its parse state in
            // fields.
            XmlNotifyCustomHandler handler = new XmlNotifyCustomHandler();
            Xml.parse(inputStream, Xml.Encoding.UTF_8, handler);
            return handler.getCustoms();
        } catch (IOException e) {
            LogUtils.d("XMLParsingMethods", "io exception");
        } catch (SAXException e) {
            LogUtils.d("XMLParsingMethods", "sax exception");
        }
        // Collections.emptyList is immutable, so callers must not add to this failure result; any
        // entries parsed before the error are dropped.
        return Collections.emptyList();
    }

    /**
     * 解析文件列表xml
     *
     * @param file 文件列表xml文件对象
     * @return 文件列表xml文件的实体
     */
    public static OtaFileListXml parseOtaFileList(File file) {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            OtaFileListXmlHandler handler = new OtaFileListXmlHandler();
            Xml.parse(inputStream, Xml.Encoding.UTF_8, handler);
            return handler.getFileListXml();
        } catch (IOException e) {
            LogUtils.d("XMLParsingMethods", "io exception");
        } catch (SAXException e) {
            LogUtils.d("XMLParsingMethods", "sax exception");
        }
        // Only this parser signals failure with null, so its callers must check for it.
        return null;
    }

    /**
     * 解析日志文件
     *
     * @param file 日志文件对象
     * @return 多语言日志文件的实体对象
     */
    public static List<XmlChangeLogFile> parseChangeLogs(File file) {
        try (FileInputStream inputStream = new FileInputStream(file)) {
            XmlChangeLogHandler handler = new XmlChangeLogHandler();
            Xml.parse(inputStream, Xml.Encoding.UTF_8, handler);
            return handler.getChangeLogFiles();
        } catch (IOException e) {
            LogUtils.d("XMLParsingMethods", "io exception");
        } catch (SAXException e) {
            LogUtils.d("XMLParsingMethods", "sax exception");
        }
        return Collections.emptyList();
    }
}
