/*
 * Builds an AppConfig for one named environment from the bundled res/xml/appconfig.xml resource.
 * getAppConfigByEnviorment fills five fields, each through its own getNodeValue call, so the XML
 * is opened and walked from its start once per field. getNodeValue walks start tags in document
 * order. It arms a flag at an Enviorment tag whose value attribute matches the environment, then
 * takes the text of the next tag with the wanted name while the flag is armed.
 */
package com.jr.jrshop.app;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.jr.jrshop.R;
import com.jr.jrshop.entities.AppConfig;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 系统配置
 * 
 * 
 */
public class AppConfigManager
{
    /**
     * Tag name, compared ignoring case, that opens one environment's block; its value attribute
     * carries the environment name.
     */
    private static final String EnviormentNodeName = "Enviorment";

    /**
     * 获取系统配置，包括：AppName、AppVersion、RestfulServer、ReleaseDate、RestfuAppKey
     * 
     * @param cxt
     *            Context对象
     * @return App配置对象
     */
    public static AppConfig getAppConfigByEnviorment(Context cxt, String enviorment)
    {
        AppConfig app = null;

        // Exceptions are printed and swallowed: if the AppConfig constructor fails the method
        // returns null, and a later failure returns a partly filled object.
        try
        {
            app = new AppConfig(cxt);
            app.AppName = getNodeValue(cxt, enviorment, "AppName");
            app.AppVersion = getNodeValue(cxt, enviorment, "AppVersion");
            app.ReleaseDate = getNodeValue(cxt, enviorment, "ReleaseDate");
            // This field is read from the node named RestfulServerIP.
            app.RestfulServer = getNodeValue(cxt, enviorment, "RestfulServerIP");
            app.RestfuAppKey = getNodeValue(cxt, enviorment, "RestfuAppKey");
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return app;
    }

    /**
     * 通过指标获取res/xml/appconfig.xml中的值
     */

    public static String getNodeValue(Context cxt, String enviorment, String configNodeName)
    {
        // Stays empty when no node matches the environment and name.
        String value = "";

        XmlResourceParser parser = cxt.getResources().getXml(R.xml.appconfig);
        if (parser != null)
        {
            try
            {
                int eventType = parser.getEventType();
                boolean isEnviormentNode = false;
                while (eventType != XmlPullParser.END_DOCUMENT)
                {

                    switch (eventType)
                    {

                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();

                        // An Enviorment tag breaks out before the config-name check, and one with
                        // a missing or empty value attribute leaves the flag unchanged.
                        if (tagName.equalsIgnoreCase(EnviormentNodeName))
                        {
                            String enviormentNode = parser.getAttributeValue(null, "value");
                            if ((enviormentNode != null) && !(enviormentNode.equals("")))
                            {
                                if (enviormentNode.equalsIgnoreCase(enviorment))
                                    isEnviormentNode = true;
                            }
                            break;
                        }

                        if (tagName.equalsIgnoreCase(configNodeName))
                        {
                            // Example: getNodeValue(cxt, "prod", "AppName") arms at an Enviorment
                            // tag whose value is PROD, reads the next AppName text, drops its
                            // newlines and disarms.
                            if (isEnviormentNode)
                            {
                                value = parser.nextText();
                                if ((value != null) && !(value.equals("")))
                                    value = value.replace("\n", "");
                                isEnviormentNode = false;
                            }
                        }

                        break;
                    }

                    eventType = parser.next();
                }

            } catch (XmlPullParserException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            } finally
            {
                parser.close();
            }
        }

        return value;
    }
}
