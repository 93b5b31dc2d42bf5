package com.nornerel.maxim.util;
import com.nornerel.maxim.entity.nornerel.Attachment;
import com.nornerel.maxim.entity.nornerel.CarPark;
import com.nornerel.maxim.entity.nornerel.Construction;
import com.nornerel.maxim.entity.nornerel.ConstructionGallery;
import com.nornerel.maxim.entity.nornerel.DefectCase;
import com.nornerel.maxim.entity.nornerel.DefectCategory;
import com.nornerel.maxim.entity.nornerel.DefectFormOption;
import com.nornerel.maxim.entity.nornerel.Log;
import com.nornerel.maxim.entity.nornerel.OptionDefect;
import com.nornerel.maxim.entity.nornerel.OptionLocation;
import com.nornerel.maxim.entity.nornerel.OptionSubDefect;
import com.nornerel.maxim.entity.nornerel.VacantAppointment;
import com.nornerel.maxim.entity.nornerel.VacantTimeSlot;
import com.nornerel.maxim.entity.nornerel.ValueAddPartner;
import com.nornerel.maxim.manager.nornerel.GroupManager;
import com.nornerel.maxim.manager.nornerel.LogManager;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one parsed JSON response in data. Each getter reads one part of it, logs any failure and
 * returns a default instead of throwing, so callers must handle empty lists, null and empty
 * strings.
 */
public class StringToJson {

	private JSONObject data;
	
	public VacantAppointment getVacantTimeSlot()
	{
		VacantAppointment vacantTimeSlot = null;
		String closeDay = "";
		JSONObject timeslot = null;
		JSONArray jsonArray = null;
		JSONArray jsonArrayDate = null;
		String vpLastDayYear = "";
		String vpLastDayMonth = "";
		String vpLastDayDay = "";
		// Each section has its own try, so a missing part keeps its default and the rest still
		// parse. Only a missing "timeslot" object skips the lot, and then null is returned.
		try
		{			
			timeslot = data.getJSONObject("timeslot");
					
			ArrayList<VacantTimeSlot> vacantTimeSlots;
			ArrayList<String> offDates;
			
			vacantTimeSlots = new ArrayList<VacantTimeSlot>();
			offDates = new ArrayList<String>();
			
			try
			{
				// If one entry is bad, the slots read before it stay in the list and the later
				// ones are dropped.
				jsonArray = timeslot.getJSONArray("timeslot");
				
				for(int i=0; i<jsonArray.length(); i++)
				{
					JSONObject dataObject = jsonArray.getJSONObject(i);
				
					int id = dataObject.getInt("timeslot_id");
					String timeSlotFrom = dataObject.getString("timeslot_from");
					String timeSlotTo = dataObject.getString("timeslot_to");
					String available = dataObject.getString("available");
					
					vacantTimeSlots.add(new VacantTimeSlot(id, timeSlotFrom, timeSlotTo, available));
				}
			}
			catch(Exception e)
			{
				LogManager.ShowLog("bc207_stjerror ", "vacant time slot is not ready yet");
			}
			
			try
			{
				jsonArrayDate = timeslot.getJSONArray("off_date");
				for(int p=0; p<jsonArrayDate.length(); p++)
				{
					String offDate = jsonArrayDate.getString(p);
					offDates.add(offDate);					
				}
			}
			catch(Exception e)
			{
				LogManager.ShowLog("bc207_stjerror ", "off date is not ready yet");
			}
			
			try
			{
				closeDay = data.getString("close_day");
			}
			catch(Exception e)
			{
				closeDay = "";
				LogManager.ShowLog("bc207_stjerror ", "close day is not ready yet");
			}
			
			String advanceDay = "";
			try
			{
				advanceDay = data.getString("advanced_day");				
			}
			catch(Exception e)
			{
				advanceDay = "";
				LogManager.ShowLog("bc207_stjerror ", "advanced day is not ready yet");
			}
			
			try
			{
				vpLastDayYear = data.getString("vp_lastday_year");				
			}
			catch(Exception e)
			{
				vpLastDayYear = "";
				LogManager.ShowLog("bc207_stjerror ", "advanced day is not ready yet");
			}
			
			try
			{
				vpLastDayMonth = data.getString("vp_lastday_month");				
			}
			catch(Exception e)
			{
				vpLastDayMonth = "";
				LogManager.ShowLog("bc207_stjerror ", "advanced day is not ready yet");
			}
			
			try
			{
				// On failure this field stays at its initial empty string.
				vpLastDayDay = data.getString("vp_lastday_day");				
			}
			catch(Exception e)
			{
				LogManager.ShowLog("bc207_stjerror ", "advanced day is not ready yet");
			}
			
			vacantTimeSlot = new VacantAppointment();
			vacantTimeSlot.setTimeSlots(vacantTimeSlots);
			vacantTimeSlot.setCloseDay(closeDay);
			vacantTimeSlot.setOffDates(offDates);
			vacantTimeSlot.setAdvanceDay(advanceDay);
			vacantTimeSlot.setVpLastDayYear(vpLastDayYear);
			vacantTimeSlot.setVpLastDayMonth(vpLastDayMonth);
			vacantTimeSlot.setVpLastDayDay(vpLastDayDay);
			
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 84 " + e.getMessage());
		}
		
		return vacantTimeSlot;
	}
	
	/**
	 * Parses a bare JSON array of time slots. Only the time slots are set on the result. A parse
	 * failure is caught inside, so the result is an appointment with an empty list rather than
	 * null.
	 */
	public static VacantAppointment getVacantTimeSlot(String dependencyString)
	{
	    VacantAppointment vacantTimeSlot = null;
        JSONArray jsonArray = null;

        try
        {
            ArrayList<VacantTimeSlot> vacantTimeSlots;

            vacantTimeSlots = new ArrayList<VacantTimeSlot>();

            try
            {
                jsonArray =  new JSONArray(dependencyString);

                for(int i=0; i<jsonArray.length(); i++)
                {
                    JSONObject dataObject = jsonArray.getJSONObject(i);

                    int id = dataObject.getInt("timeslot_id");
                    String timeSlotFrom = dataObject.getString("timeslot_from");
                    String timeSlotTo = dataObject.getString("timeslot_to");
                    String available = dataObject.getString("available");

                    vacantTimeSlots.add(new VacantTimeSlot(id, timeSlotFrom, timeSlotTo, available));
                }
            }
            catch(Exception e)
            {
                LogManager.ShowLog("bc207_stjerror ", "vacant time slot is not ready yet");
            }

            vacantTimeSlot = new VacantAppointment();
            vacantTimeSlot.setTimeSlots(vacantTimeSlots);

        }
        catch(Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 85 " + e.getMessage());
        }

        return vacantTimeSlot;
	}
	
	/**
	 * Runs two passes: first it collects every attachment, then it hands each stage the
	 * attachments that match it. If "attachment" or "root_url" is missing, the whole result is
	 * empty.
	 */
	public ArrayList<Construction> getConstructionInfo(String process)
	{
		ArrayList<Construction> constructionInfo = new ArrayList<Construction>();
		ArrayList<Attachment> tempAttachments = new ArrayList<Attachment>();
		try
		{
			String rootURL = data.getString("root_url");
			
			JSONArray jsonArray = data.getJSONArray("attachment");
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject dataObject = jsonArray.getJSONObject(i);
				
				int stageID = dataObject.getInt("stage_id");
				String stage = dataObject.getString("stage_name");
				String file = dataObject.getString("file");
				String path = dataObject.getString("path");
				int size = dataObject.getInt("size");
				String mimeType = dataObject.getString("mime_type");
				String addedDateTime = dataObject.getString("added_datetime");
				
				tempAttachments.add(new Attachment(stageID, stage, file, path, size, mimeType, addedDateTime, 0, process));
			}
			
			jsonArray = data.getJSONArray("data");
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject dataObject = jsonArray.getJSONObject(i);
				
				int stageID = dataObject.getInt("stage_id");
				String stage = dataObject.getString("stage");
				String progressPayment = dataObject.getString("progress_payment");
				int status = dataObject.getInt("status");
				int level = dataObject.getInt("level");
				int ordering = dataObject.getInt("ordering");
				
				// attachments belonging to this stage
				ArrayList<Attachment> attachments = new ArrayList<Attachment>();
				for(Attachment attachment : tempAttachments)
				{
					// Both the id and the name must match. An attachment (3, "Piling") joins stage
					// 3 "Piling" but not stage 3 "Roofing". An attachment that matches no stage is
					// dropped.
					if(attachment.getStageID() == stageID && attachment.getStage().equals(stage))
					{
						attachments.add(attachment);
					}
				}
				
				// A bad stage stops the loop, and only the stages before it are returned.
				constructionInfo.add(new Construction(rootURL, stageID, stage, progressPayment, status, level, ordering, attachments, 0, process));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 86 " + e.getMessage());
		}
		
		return constructionInfo;
	}
	
	public ArrayList<ValueAddPartner> getVAPInfo(String process)
	{
		ArrayList<ValueAddPartner> vpList = new ArrayList<ValueAddPartner>();
		try
		{
			String rootURL = data.getString("root_url");
			
			JSONArray jsonArray = data.getJSONArray("data");
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject dataObject = jsonArray.getJSONObject(i);
				
				String name = dataObject.getString("name");
				String description = dataObject.getString("description");
				String action_value = dataObject.getString("action_value");
				String thumbnail_path = dataObject.getString("thumnbnail_path");
				String thumbnail_file = dataObject.getString("thumnbnail_file");
				
				vpList.add(new ValueAddPartner(rootURL, name, description, action_value, thumbnail_path, thumbnail_file, process));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 87 " + e.getMessage());
		}
		
		return vpList;
	}
	
	/**
	 * Builds a flat list. Each item first adds a header entry, then one entry per media, all
	 * sharing the item id. An item with id 5 and two media gives three entries.
	 */
	public ArrayList<ConstructionGallery> getConstructionGallery(String process)
	{
		ArrayList<ConstructionGallery> galleryList = new ArrayList<ConstructionGallery>();
		try
		{			
			String root_url = data.getString("root_url");
			
			JSONArray jsonArray = data.getJSONArray("data");
			for(int j=0; j<jsonArray.length(); j++)
			{
				JSONObject dataObject = jsonArray.getJSONObject(j);
				
				int id = dataObject.getInt("id");
				String title = dataObject.getString("name");
				String remarks = dataObject.getString("description");
				
				galleryList.add(new ConstructionGallery(id, root_url, title, remarks, process));
				
				// A missing or bad "media" array skips only this item's remaining media. Its
				// header entry is already in the list.
				try
				{
					JSONArray jsonArrayExt = dataObject.getJSONArray("media");
					for(int k=0; k<jsonArrayExt.length(); k++)
					{
						
						JSONObject jsonObjectExt = jsonArrayExt.getJSONObject(k);
						int mediaID = jsonObjectExt.getInt("id");
						String fileExt = jsonObjectExt.getString("file");
						String pathExt = jsonObjectExt.getString("path");
						
						galleryList.add(new ConstructionGallery(id, root_url, mediaID, fileExt, pathExt, process));
					}
				}
				catch(Exception e)
				{
					LogManager.ShowLog("bc207_stjerror ", "gallery media is not ready yet "+e.getMessage());
				}
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 89 " + e.getMessage());
		}
		
		return galleryList;
	}
	
	/**
	 * Takes the code from the JSON text in process first, and falls back to data when that yields
	 * nothing.
	 */
	public String getDebtorCode(String process)
	{
		String debtorCode = "";
		try
		{
			JSONObject jsonObject = new JSONObject(process);
			debtorCode = jsonObject.getString("debtorCode");
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 2.1 " + e.getMessage());
		}
		
		// fall back to the parsed response
		if(debtorCode.equals(""))
		{
			try
			{
				debtorCode = data.getString("debtorCode");
			}
			catch(Exception e)
			{
				LogManager.ShowLog("bc207_stjerror ", "wrong json 2.2 " + e.getMessage());
			}
		}
		
		// Never returns empty. When neither source has a code, the caller gets this message text
		// in its place.
		if(debtorCode.equals(""))
		{
			debtorCode = "Please try again";
		}
		
		return debtorCode;
	}
	
	public ArrayList<DefectCategory> getDefectCategories(String process)
	{
		ArrayList<DefectCategory> categories = new ArrayList<DefectCategory>();
		try
		{
			// All six counts must be present even though only three are used. A single missing
			// count, or a failed group lookup, returns an empty list.
			JSONObject defectCategories = data.getJSONObject("data").getJSONObject("defect_category");
			
			String groupCode = GroupManager.getSelectedGroup().getClientCode() ;
			
			int total = defectCategories.getInt("total");
			int closed = defectCategories.getInt("closed");
			int verified = defectCategories.getInt("verified");
			int ongoing = defectCategories.getInt("ongoing");
			int pending_review = defectCategories.getInt("pending_review");
			int today = defectCategories.getInt("today");

			// The order is fixed: closed, then ongoing, then pending_review for the "rmk" group
			// only.
			categories.add(new DefectCategory(process, "closed", closed));
			categories.add(new DefectCategory(process, "ongoing", ongoing));
			if(groupCode.equals("rmk"))
			{
				categories.add(new DefectCategory(process, "pending_review", pending_review));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 90 " + e.getMessage());
		}
		
		return categories;
	}
	
	public int getSingleDNFLimit()
    {
        int limit = 0;
        try
        {
           // The limit arrives as a string. Only JSON errors fall back to 0, and a non-numeric
           // value throws NumberFormatException to the caller.
           limit = Integer.parseInt(data.getJSONObject("data").getString("single_dnf_limit"));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return limit;
    }

    /**
     * Returns false when "dlp_limit" is missing.
     */
    public boolean getDefectLimit()
    {
        boolean dlp_limit = false;
        try
        {
            dlp_limit = data.getJSONObject("data").getBoolean("dlp_limit");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return dlp_limit;
    }

    /**
     * Returns false when "defect_submission" is missing.
     */
    public boolean getDefectSubmissionEnable()
    {
        boolean isEnable = false;
        try
        {
           isEnable = data.getJSONObject("data").getBoolean("defect_submission");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return isEnable;
    }
	/**
	 * Every field except the property type is required. A case with a missing field ends the loop,
	 * and only the cases read before it are returned.
	 */
	public ArrayList<DefectCase> getDefectCases(String process)
	{
		ArrayList<DefectCase> defectCases = new ArrayList<DefectCase>();
		try
		{
			JSONArray defectCasess = data.getJSONObject("data").getJSONArray("defect_issues");
			for(int i=0; i<defectCasess.length(); i++)
			{
				JSONObject defectCase = defectCasess.getJSONObject(i);
				
				JSONObject tenantInfo = defectCase.getJSONObject("tenant");
				
				String name = tenantInfo.getString("name");
				
				// Shown as "-" when "propertyType" is missing.
				String type = "-";
				try
				{
					 type = defectCase.getJSONObject("propertyType").getString("type");
				}
				catch(Exception e)
				{
					LogManager.ShowLog("bc207_stjerror ", "type is not ready yet");
				}
				String block = tenantInfo.getString("block");
				String level = tenantInfo.getString("level");
				String unit = tenantInfo.getString("unit");
				String owner_name = tenantInfo.getString("owner_name");
				String unitId = defectCase.getString("unitId");
				String issueId = defectCase.getString("issueId");
				String srf_no = defectCase.getString("srf_no");
				String issue_status = defectCase.getString("issue_status");
				String status = defectCase.getString("status");
				String reportedDate = defectCase.getString("reportedDate");
				String submissionDate = defectCase.getString("submissionDate");
				String verifiedDate = defectCase.getString("verifiedDate");
				String targetCompletionDate = defectCase.getString("targetCompletionDate");
				String completedDate  = defectCase.getString("completedDate");
				String location_id   = defectCase.getString("location_id");
				String location   = defectCase.getString("location");
				String defect_id    = defectCase.getString("defect_id");
				String defect    = defectCase.getString("defect");
				String subdefect_id     = defectCase.getString("subdefect_id");
				String subdefect     = defectCase.getString("subdefect");
				String defectDesc      = defectCase.getString("defectDesc");
				String reason       = defectCase.getString("reason");
				String defectPicture       = defectCase.getString("defectPicture");
				String rectificationPicture  = defectCase.getString("rectificationPicture");
				String floorPlan        = defectCase.getString("floorPlan");
				String x        = defectCase.getString("x");
				String y        = defectCase.getString("y");			
				// The log is kept as raw JSON array text. getLogs parses text of this shape.
				String log = defectCase.getJSONArray("log").toString();
				
				LogManager.ShowLog("aaaa", status);
				defectCases.add(new DefectCase(process, name, type, block, level, unit, owner_name, unitId, issueId, srf_no, issue_status, status, 
						reportedDate, submissionDate, verifiedDate, targetCompletionDate, completedDate, location_id, location, defect_id,
						defect, subdefect_id, subdefect, defectDesc, reason, defectPicture, rectificationPicture, floorPlan, x, y, log));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 91 " + e.getMessage());
		}
		
		return defectCases;
	}
	
	
	/**
	 * Returns null if any of these fields is missing.
	 */
	public DefectCase getDefectCase()
	{
		DefectCase defectCase = null;
		try
		{
			JSONObject defectCaseJson = data.getJSONObject("data").getJSONObject("defect_issue");
			
			String issue_status = defectCaseJson.getString("issue_status");
			String status = defectCaseJson.getString("status");
			String verifiedDate = defectCaseJson.getString("verifiedDate");
			String completedDate  = defectCaseJson.getString("completedDate");
			String reason       = defectCaseJson.getString("reason");
			String defectPicture       = defectCaseJson.getString("defectPicture");
			String rectificationPicture  = defectCaseJson.getString("rectificationPicture");
			String log  = defectCaseJson.getJSONArray("log").toString();
			
			defectCase = new DefectCase(issue_status, status, verifiedDate, completedDate, reason, defectPicture,rectificationPicture, log);
			
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 92 " + e.getMessage());
		}
		
		return defectCase;
	}
	
	/**
	 * Parses a JSON array of {description, created_at}. On a bad entry, the logs read before it
	 * are kept.
	 */
	public static ArrayList<Log> getLogs(String process)
	{
		ArrayList<Log> logs = new ArrayList<Log>();
		try
		{
			JSONArray jsonArray = new JSONArray(process);
			
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject log = jsonArray.getJSONObject(i);
				
				String description = log.getString("description");
				String createdAt = log.getString("created_at");
				
				logs.add(new Log(description, createdAt));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 93 "+e.getMessage());
		}
		
		return logs;
	}
	
	public DefectFormOption getDefectFormOption(String process)
	{
		DefectFormOption option = null;
		try
		{
			JSONObject jsonObject = data.getJSONObject("data");
			
			JSONObject floorplan = jsonObject.getJSONObject("floorplan");
			JSONObject options = jsonObject.getJSONObject("options");
			
			int unitId = jsonObject.getInt("unitId");
			String ownerName = jsonObject.getString("owner_name");
			String propertyType = jsonObject.getString("property_type");
			
			// keeps the value of the last floor plan key
			Iterator<?> floorplanKeys = floorplan.keys();
			String floorPlanStr = null;
			while(floorplanKeys.hasNext())
			{
				String key = (String) floorplanKeys.next();
				
				floorPlanStr = String.valueOf(floorplan.get(key));
			}
			
			// Locations and defects are stored as JSON text. The static getOption methods below
			// parse text of these shapes.
			JSONObject jsLocations = options.getJSONObject("locations");
			String locations = jsLocations.toString();
			
			JSONObject jsDefects = options.getJSONObject("defects");
			String defects = jsDefects.toString();
			
			option = new DefectFormOption(process, unitId, ownerName, propertyType, floorPlanStr, locations, defects);
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 94 "+e.getMessage());
		}
		
		return option;
	}
	
	/**
	 * Expects the keys to be integer text, such as {"12":"Kitchen"}, which gives
	 * OptionLocation(12, "Kitchen"). A non-numeric key ends the loop, and the locations read
	 * before it are kept.
	 */
	public static ArrayList<OptionLocation> getOptionLocations(String process)
	{
		ArrayList<OptionLocation> locations = new ArrayList<OptionLocation>();
		try
		{
			JSONObject jsLocations = new JSONObject(process);
			
			Iterator<?> keys = jsLocations.keys();
			while(keys.hasNext())
			{
				String key = (String) keys.next();
				
				int locationId = Integer.valueOf(key);
				String sLocation = String.valueOf(jsLocations.get(key));
				
				locations.add(new OptionLocation(locationId, sLocation));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 95 "+e.getMessage());
		}
		return locations;
	}
	
	/**
	 * Expects one entry per defect id, such as {"4":{"name":"Wall",...}}, which gives
	 * OptionDefect(4, "Wall").
	 */
	public static ArrayList<OptionDefect> getOptionDefects(String process)
	{
		ArrayList<OptionDefect> defects = new ArrayList<OptionDefect>();
		try
		{
			JSONObject jsObjects = new JSONObject(process);
			
			Iterator<?> keys = jsObjects.keys();
			while(keys.hasNext())
			{
				String key = (String) keys.next();
				
				JSONObject oDefect = jsObjects.getJSONObject(key);
				
				int defectId = Integer.valueOf(key);
				String defectName = oDefect.getString("name");
				
				defects.add(new OptionDefect(defectId, defectName));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 96 "+e.getMessage());
		}
		return defects;
	}
	
	/**
	 * Reads the same shape as getOptionDefects, one level deeper.
	 * {"4":{"subdefects":{"41":"Crack"}}} gives OptionSubDefect(41, 4, "Crack").
	 */
	public static ArrayList<OptionSubDefect> getOptionSubDefects(String process)
	{
		ArrayList<OptionSubDefect> subDefects = new ArrayList<OptionSubDefect>();
		try
		{
			JSONObject jsSubDefects = new JSONObject(process);
			
			Iterator<?> keys = jsSubDefects.keys();
			while(keys.hasNext())
			{
				String key = (String) keys.next();
				
				JSONObject jsDefect = jsSubDefects.getJSONObject(key);
				JSONObject jsSubDefect = jsDefect.getJSONObject("subdefects");
				
				int defect_id = Integer.valueOf(key);
				
				Iterator<?> keysSubDefect = jsSubDefect.keys();
				while(keysSubDefect.hasNext())
				{
					String key2 = (String) keysSubDefect.next();
					
					int subDefectId = Integer.valueOf(key2);
					String subDefect = String.valueOf(jsSubDefect.get(key2));
					
					subDefects.add(new OptionSubDefect(subDefectId, defect_id, subDefect));
				}
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 97 "+e.getMessage());
		}
		
		return subDefects;
	}
	
	/**
	 * Returns an empty string on failure.
	 */
	public String getSrfNo()
	{
		String srfNo = "";
		
		try
		{
			srfNo = data.getJSONObject("data").getString("srfNo");
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 98 "+e.getMessage());
		}
		
		return srfNo;
	}
	
	public ArrayList<CarPark> getCarPark(String process)
	{
		ArrayList<CarPark> carParks = new ArrayList<CarPark>();
		try
		{
			JSONArray jsonArray = data.getJSONArray("data");
			
			for(int i=0; i<jsonArray.length(); i++)
			{
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				
				int id = jsonObject.getInt("id");
				String parking_no = jsonObject.getString("parking_no");
				String car_plate_no = jsonObject.getString("car_plate_no");
				String tenant_code = jsonObject.getString("tenant_code");
				String tenant_name = jsonObject.getString("tenant_name");
				String carpark_level = jsonObject.getString("car_park_level");
				String remark = jsonObject.getString("remark");
				String status = jsonObject.getString("status");
				
				carParks.add(new CarPark(id, parking_no, car_plate_no, tenant_code, tenant_name, carpark_level, remark, status));
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 99 "+e.getMessage());
		}
		
		return carParks;
	}

	/**
	 * Equals the length of the "data" array, or 0 when it is missing.
	 */
	public int getTotalCarPark(String text) {
		int total=0;
		try
		{
			JSONArray jsonArray = data.getJSONArray("data");
			
			for(int i=0; i<jsonArray.length(); i++)
			{	
				total++;
			}
		}
		catch(Exception e)
		{
			LogManager.ShowLog("bc207_stjerror ", "wrong json 99 "+e.getMessage());
		}

		return total;
	}

    /**
     * Reads from under result.data, unlike the getters above. Returns null on failure.
     */
    public String getLastAvailableDate() {
        String lastAvailableDate =null;
        try
        {
           lastAvailableDate = data.getJSONObject("result").getJSONObject("data").getString("last_available_date");
        }
        catch(Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 3 " + e.getMessage());
        }
        return lastAvailableDate;
    }

    public String getMaxDate() {
        String maxDate =null;
        try
        {
           maxDate = data.getJSONObject("result").getJSONObject("data").getString("qr_max_date");
        }
        catch(Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 3 " + e.getMessage());
        }
        return maxDate;
    }

    public String getAvailableToken() {
        String availableToken =null;
        try
        {
           availableToken = data.getJSONObject("result").getJSONObject("data").getString("available_token");
        }
        catch(Exception e)
        {
            LogManager.ShowLog("bc207_stjerror ", "wrong json 3 " + e.getMessage());
        }
        return availableToken;
    }
}
