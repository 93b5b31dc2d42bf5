/*
 * Turns a configuration payload into lists of area, light, alarm and air-conditioner objects. The
 * constructor parses the text once with DOM and keeps the document element and the first
 * Device_Info element in two fields. Outside direct mode it first takes the XML out of a JSON
 * wrapper. Each getter walks one section under those fields and builds one object per entry, so
 * the constructor must run before any getter. Every getter catches all exceptions, logs them and
 * returns what it collected so far, which is an empty list when parsing failed.
 */
package com.nornerel.maxim.util;

import com.nornerel.maxim.entity.smarthome.Aircond;
import com.nornerel.maxim.entity.smarthome.Alarm;
import com.nornerel.maxim.entity.smarthome.Area;
import com.nornerel.maxim.entity.smarthome.Light;
import com.nornerel.maxim.manager.nornerel.LogManager;
import com.nornerel.maxim.view.activity.MainActivity;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class StringToXml {
    /**
     * Both stay null if parsing fails. getAreas and getAlarms search from rootElement, while
     * getLights and getAirconds search from deviceElement, so with no Device_Info element those
     * two return empty lists.
     */
    private Element rootElement, deviceElement;

    /**
     * Tag names searched for: each *Info value names a section, and each *DetailInfo value names
     * the entries inside it.
     */
    private static final String zoneInfo = "Zone_Info";

    private static final String areaInfo = "Area_Info";
    private static final String areaDetailInfo = "area";

    protected static final String scenarioInfo = "Scenario_Info";
    protected static final String scenarioDetailInfo = "scenario";

    protected static final String relayInfo = "RELAY";
    protected static final String relayDetailInfo = "relay";

    protected static final String audioVisualInfo = "IR-DEV";
    protected static final String audioVisualDetailInfo = "irdev";

    private static final String airCondInfo = "IR-AC";
    private static final String airCondDetailInfo = "irac";

    private static final String lightInfo = "LIGHT";
    private static final String lightDetailInfo = "light";

    private static final String deviceInfo = "Device_Info";

    private static final String wirelessZoneInfo = "Wireless_Zone_Info";
    private static final String wirelessDetailInfo = "wizone";
    private static final String zoneDetailInfo = "zone";

    private static final String xmlInfo = "Info";

    protected static final String curtainInfo = "CURTAIN";
    protected static final String curtainDetailInfo = "curtain";

    /**
     * Parses the payload once. In direct mode xml is treated as raw XML; otherwise it must be a
     * JSON object whose Info string holds the XML.
     */
    public StringToXml (String xml) {

        if (!MainActivity.isDirectMode()) {
            // outside direct mode the XML arrives wrapped in a JSON object under "Info"
            JSONObject root = null;
            try {
                root = new JSONObject(xml);
                xml = root.getString(xmlInfo);
                LogManager.ShowLog("bc207_stringtoxml ","xml file + " + xml);

            } catch (Exception e) {
                // Any JSON failure replaces the payload with an empty string, so the parse below
                // throws and both element fields stay null.
                xml = "";
                LogManager.ShowLog("bc207_stringtoxml ","wrong xml jason data");
            }
        }

        DocumentBuilderFactory dbFactoty = DocumentBuilderFactory.newInstance();
        // keep external entities from being resolved where the parser supports it
        try {
            dbFactoty.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactoty.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // feature not supported by this parser
        }
        // Entity references are kept as reference nodes rather than replaced by their text.
        dbFactoty.setExpandEntityReferences(false);
        try {
            DocumentBuilder dBuilder = dbFactoty.newDocumentBuilder();
            Document doc = dBuilder.parse(new InputSource(new StringReader(xml)));
            rootElement = doc.getDocumentElement();
            // Only the first Device_Info element is kept; getElementsByTagName searches all
            // descendants in document order, not just direct children.
            deviceElement = (Element) rootElement.getElementsByTagName(deviceInfo).item(0);

        } catch (ParserConfigurationException | SAXException | IOException e) {
            // The exception is only logged, so the caller gets no error here and sees bad input
            // only as empty lists from the getters.
            LogManager.ShowLog("bc207_stringtoxml ","wrong xml");

        }
    }

    /**
     * Builds one Area per area element under the first Area_Info section. The key joins user MAC,
     * module MAC and id, e.g. user "AA", module "BB" and id "3" give "AABB3".
     */
    public ArrayList<Area> getAreas(String userMacAddress, String moduleMacAddress) {

        ArrayList<Area> areaList = new ArrayList<>();

        try {
            Element parentElement = (Element) rootElement.getElementsByTagName(areaInfo).item(0);
            // Matching is at any depth, so area elements nested further inside Area_Info are
            // included too.
            NodeList nList = parentElement.getElementsByTagName(areaDetailInfo);

            int nListLength = nList.getLength();
            for (int i = 0; i < nListLength; i++) {
                Node nNode = nList.item(i);

                Element eElment = (Element) nNode;
                NodeList nlType1 = eElment.getElementsByTagName("id");
                NodeList nlType2 = eElment.getElementsByTagName("name");

                // item(0) is the first id or name at any depth. A missing tag or an empty element
                // throws, which ends the loop and keeps only the areas built before it.
                String id = nlType1.item(0).getFirstChild().getTextContent();
                String name = nlType2.item(0).getFirstChild().getTextContent();
                String key = userMacAddress + moduleMacAddress + id;
                areaList.add(new Area(key, id, name, moduleMacAddress, userMacAddress));
            }
        }catch (Exception e){
            LogManager.ShowLog("bc207_stringtoxml ","xml error area" + e.getMessage());
        }
        return areaList;
    }

    /**
     * Builds one Light per light entry under the first LIGHT section of Device_Info. Each light
     * starts with state "0" and the fixed values 1, "" and "". This constructor takes the user MAC
     * before the module MAC.
     */
    public ArrayList<Light> getLights(String userMacAddress, String moduleMacAddress) {

        ArrayList<Light> lightArray = new ArrayList<>();

        try {
            Element parentElement = (Element) deviceElement.getElementsByTagName(lightInfo).item(0);
            NodeList nList = parentElement.getElementsByTagName(lightDetailInfo);

            int nListLength = nList.getLength();
            for (int i = 0; i < nListLength; i++) {
                Node nNode = nList.item(i);

                Element eElment = (Element) nNode;
                NodeList nlType1 = eElment.getElementsByTagName("id");
                NodeList nlType2 = eElment.getElementsByTagName("name");
                NodeList nlType3 = eElment.getElementsByTagName("areaid");


                String id = nlType1.item(0).getFirstChild().getTextContent();
                // Only the name is optional. A missing or empty name prints a stack trace and the
                // light is kept with an empty name, while a missing id or areaid still ends the
                // loop.
                String name = "";
                try {
                    name = nlType2.item(0).getFirstChild().getTextContent();
                }catch (Exception e) {
                    e.printStackTrace();
                }
                String areaId = nlType3.item(0).getFirstChild().getTextContent();

                String state = "0";

                lightArray.add(new Light(id, name, areaId, state, 1, "", "", userMacAddress, moduleMacAddress));
            }
        }catch (Exception e){
            LogManager.ShowLog("bc207_stringtoxml ","xml error light" + e.getMessage());
        }
        return lightArray;
    }

    /**
     * Collects wireless zones first, with alarmType 2, then wired zones from Zone_Info, with
     * alarmType 1, into one list. Every alarm starts with an empty activeTime, state 0 and isEvent
     * 0.
     */
    public ArrayList<Alarm> getAlarms(String userMacAddress) {
        ArrayList <Alarm> alarmArray = new ArrayList<>();
        try {
            Element parentElement = (Element) rootElement.getElementsByTagName(wirelessZoneInfo).item(0);
            NodeList nList = parentElement.getElementsByTagName(wirelessDetailInfo);
            int nListLength = nList.getLength();
            for (int i = 0; i < nListLength; i++) {
                Node nNode = nList.item(i);

                Element eElment = (Element) nNode;
                NodeList nlType1 = eElment.getElementsByTagName("id");
                NodeList nlType2 = eElment.getElementsByTagName("name");
                NodeList nlType3 = eElment.getElementsByTagName("areaid");

                // Ids must be decimal integers. A non-numeric id throws NumberFormatException,
                // which skips every later entry, including the whole Zone_Info pass.
                int id = Integer.parseInt(nlType1.item(0).getFirstChild().getTextContent());
                String name = nlType2.item(0).getFirstChild().getTextContent();
                String areaId = nlType3.item(0).getFirstChild().getTextContent();
                String activeTime = "";
                int state = 0;
                int alarmType = 2;
                int isEvent = 0;

                alarmArray.add(new Alarm(id, name, areaId, activeTime, state, alarmType, isEvent, userMacAddress));
            }

            // If Wireless_Zone_Info is absent, the exception from the first pass also skips this
            // pass, so wired zones are read only when the wireless section exists.
            parentElement = (Element) rootElement.getElementsByTagName(zoneInfo).item(0);
            nList = parentElement.getElementsByTagName(zoneDetailInfo);

            nListLength = nList.getLength();
            for (int i = 0; i < nListLength; i++) {
                Node nNode = nList.item(i);

                Element eElment = (Element) nNode;
                NodeList nlType1 = eElment.getElementsByTagName("id");
                NodeList nlType2 = eElment.getElementsByTagName("name");
                NodeList nlType3 = eElment.getElementsByTagName("areaid");

                int id = Integer.parseInt(nlType1.item(0).getFirstChild().getTextContent());
                String name = nlType2.item(0).getFirstChild().getTextContent();
                String areaId = nlType3.item(0).getFirstChild().getTextContent();
                String activeTime = "";
                int state = 0;
                int alarmType = 1;
                int isEvent = 0;

                alarmArray.add(new Alarm(id, name, areaId, activeTime, state, alarmType, isEvent, userMacAddress));
            }

        }catch (Exception e){
            LogManager.ShowLog("bc207_stringtoxml ","xml error alarm" + e.getMessage());
        }

        return alarmArray;
    }

    /**
     * Builds one Aircond per irac entry under the first IR-AC section of Device_Info. It reads the
     * id, modeid, modename and areaid text, all of which are required, and starts each entry at
     * state 0.
     */
    public ArrayList <Aircond> getAirconds(String userMacAddress, String moduleMacAddress){


        ArrayList <Aircond> aircondArray = new ArrayList<>();

        try {

            Element parentElement = (Element) deviceElement.getElementsByTagName(airCondInfo).item(0);
            NodeList nList = parentElement.getElementsByTagName(airCondDetailInfo);


            int nListLength = nList.getLength();
            for (int i = 0; i < nListLength; i++) {
                Node nNode = nList.item(i);

                Element eElment = (Element) nNode;
                NodeList nlType1 = eElment.getElementsByTagName("id");
                NodeList nlType2 = eElment.getElementsByTagName("modeid");
                NodeList nlType3 = eElment.getElementsByTagName("modename");
                NodeList nlType4 = eElment.getElementsByTagName("areaid");


                String id = nlType1.item(0).getFirstChild().getTextContent();
                String modeId = nlType2.item(0).getFirstChild().getTextContent();
                String modeName = nlType3.item(0).getFirstChild().getTextContent();
                String areaId = nlType4.item(0).getFirstChild().getTextContent();
                int state = 0;

                aircondArray.add(new Aircond(id, modeId, modeName, areaId, state, userMacAddress, moduleMacAddress));
            }

        }catch (Exception e){
            LogManager.ShowLog("bc207_stringtoxml ","xml error aircond" + e.getMessage());
        }

        return aircondArray;
    }

}
