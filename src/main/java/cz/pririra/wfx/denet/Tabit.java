package cz.pririra.wfx.denet;

import cz.pririra.wfx.denet.exe.TabitException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A table serialized as {"delimiter":";","header":"a;b","data":["1;2",...]}, with each row one
 * delimiter-joined string.
 */
public class Tabit {
	public static final String HEADER = "header";
	public static final String DELIMITER = "delimiter";
	public static final String DL = ";";
	public static final String DATA = "data";
	
	private String mDL = DL;
	private List<String> mHeader = new ArrayList<String>();
	private List<DataHolder> mData = new ArrayList<DataHolder>();
	
	public Tabit() {
		
	}
	
	public Tabit(String... params) {
		this();
		for (String entry : params) {
			mHeader.add(entry);
		}
	}
	
	public static Tabit JsonToTabit(JSONObject json) throws TabitException {
		Tabit tabit = new Tabit();
		// Falls back to ";" when the JSON has no delimiter.
		String delimiter = DL;
		
		// Load delimiter
		try {
			delimiter = json.getString(DELIMITER);
		} catch (JSONException e) {
			;
		}
		tabit.setDelimiter(delimiter);
		
		// Get header
		String[] entries = null;
		try {
			// Pattern.quote makes the delimiter literal, so "|" or "." work. String.split drops
			// trailing empty cells: "a;b;;" gives [a, b].
			entries = json.getString(HEADER).split(Pattern.quote(delimiter));
			for (String entry : entries) {
				tabit.addHeader(entry);
			}
		} catch (JSONException e1) {
			throw new TabitException("In json missing header section!", json.toString());
		}
		
		// Get data
		try {
			JSONArray jarr = json.getJSONArray(DATA);
			for (int i = 0 ; i < jarr.length(); i++) {
				String line = jarr.getString(i);
				tabit.addData(new DataHolder(line, delimiter));
			}
		} catch (JSONException e) {
			throw new TabitException("In json missing header section!", json.toString());
		}
		
		return tabit;
	}
	
	public static JSONObject TabitToJson(Tabit tabit) throws TabitException {
		JSONObject json = new JSONObject();
		
		try {
			// Prepare delimiter
			String delimiter = tabit.getDelimiter();
			json.put(DELIMITER, delimiter);
			
			// Prepare header
			String head = "";
			List<String> headlist = tabit.getHeader();
			boolean first = true;
			for (String headpart : headlist) {
				// An empty header list yields "", which reads back as one empty column.
				head += (first ? "" : delimiter) + headpart;
				first = false;
			}
			json.put(HEADER, head);
			
			// Prepare data
			JSONArray jarray = new JSONArray();
			List<DataHolder> datalist = tabit.getData();
			for (DataHolder dhd : datalist) {
				List<String> indata = dhd.getData();
				String line = "";
				first = true;
				for (String part : indata) {
					// A cell containing the delimiter splits into extra cells when read back.
					line += (first ? "" : delimiter) + part;
					first = false;
				}
				jarray.put(line);
			}
			json.put(DATA, jarray);
			
			return json;
		} catch (JSONException e1) {
			throw new TabitException("In json missing header section!", json.toString());
		}
	}
	
	public void setDelimiter(String d) {
		mDL = d;
	}
	
	public String getDelimiter() {
		return mDL;
	}
	
	public List<String> getHeader() {
		return mHeader;
	}
	
	public List<DataHolder> getData() {
		return mData;
	}
	
	public void addHeader(String header) {
		mHeader.add(header);
	}
	
	public void addData(DataHolder data) {
		mData.add(data);
	}
	
	public void addData(String... data) {
		DataHolder holder = new DataHolder();
		for (String s : data) {
			holder.mData.add(s);
		}
		mData.add(holder);
	}
	
	/**
	 * One row of cells. mData is package-visible so addData(String...) fills it directly.
	 */
	public static class DataHolder {
		List<String> mData = new ArrayList<String>();
		
		public DataHolder() {
			
		}
		
		public DataHolder(String data, String delimiter) {
			this();
			String[] entries = data.split(Pattern.quote(delimiter));
			for (String entry : entries) {
				mData.add(entry);
			}
		}
		
		public List<String> getData() {
			return mData;
		}
		
		/**
		 * An index past the row end returns "", covering trailing cells dropped by split. A
		 * negative index still throws.
		 */
		public String getData(int i) {
			if (i < mData.size()) {
				return mData.get(i);
			}
			return "";
		}
	}
}
