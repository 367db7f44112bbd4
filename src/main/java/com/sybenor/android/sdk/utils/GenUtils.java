/*
 * Static helpers for blank checks, detecting running services, logcat output and readable dumps of
 * values. The print overloads form one recursive family. print(Object) picks the V8Object, Intent,
 * List or Pair version by runtime type. The V8Object and Map versions recurse through the private
 * print(Object, int), which adds one pad level per nesting depth. printChunked splits long text so
 * that no single logcat call carries more than 4000 characters.
 */
package com.sybenor.android.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import com.eclipsesource.v8.V8Array;
import com.eclipsesource.v8.V8Object;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GenUtils {

	private static String TAG = "GenUtils";

	public static boolean isBlank(CharSequence var) {
		if(var == null){
			return true;
		} else {
			String str = var.toString().trim();
			// Both whitespace-only input and the exact text "null" after trimming count as blank.
			// The comparison is case-sensitive, so " NULL " is not blank.
			if(str.equals("") || str.equals("null")){
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if a service of the given class is running
	 */
	public static boolean isServiceRunning(Context ctx, Class cls) {
		if(ctx == null) return false;
		ActivityManager manager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service the manager reports. Matching uses the
		// fully qualified class name, so a same-named class in another package does not match.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (cls.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a dot followed by four spaces per level. For example, indent 2 gives a dot plus
	 * eight spaces, and indent 0 or below gives an empty string.
	 */
	private static String pad(int indent){
		StringBuilder output = new StringBuilder();
		if(indent > 0) {
			output.append(".");
		}
		for(int i = 0; i < indent; i++){
			output.append("    ");
		}
		return output.toString();
	}

	public static String print(V8Array v8arr){
		if(v8arr == null){
			return "V8Array("+"null)";
		}
		String value = "V8Array("+v8arr.length()+"):";
		for (int i = 0; i < v8arr.length(); i++) {
			Object val = v8arr.get(i);
			value +=  "\n["+i+"]="+print(val);
		}

		return value;
	}

	/**
	 * Log strings over 4k in chunks
	 */
	public static void printChunked(String tag, String logmessage) {
		// For example, a 9000-character message gives chunkCount 2 and three chunks: 0-4000,
		// 4000-8000, and 8000 to the end.
		if(logmessage.length() > 4000) {
			int chunkCount = logmessage.length() / 4000;     // integer division
			Log.v(tag, "Dividing long string("+logmessage.length()+") into "+(chunkCount+1)+" chunks: ");
			for (int i = 0; i <= chunkCount; i++) {
				int max = 4000 * (i + 1);
				if (max >= logmessage.length()) {
					Log.v(tag, "Chunk "+(i+1)+" of "+(chunkCount+1)+":****************\n"+logmessage.substring(4000 * i));
				} else {
					Log.v(tag, "Chunk "+(i+1)+" of "+(chunkCount+1)+":****************\n"+logmessage.substring(4000 * i, max));
				}
			}
			Log.v(tag, "End of chunks ********************************************************");
		} else {
			Log.v(tag, logmessage);
		}
	}

	/**
	 * Print stacktrace
	 * @param tag
	 */
	public static void printStack(String tag) {
		try {
			// Throwing and catching captures the current call stack. Every frame is logged under
			// this class's TAG, and the caller's tag appears only as the first message.
			throw new Exception("Stack trace: "+tag+" ("+Thread.currentThread()+")");
		} catch (Exception e) {
			Log.i(TAG, tag);
			StackTraceElement[] st = e.getStackTrace();
			for (int i = 0; i < st.length; i++) {
				StackTraceElement ste = st[i];
				Log.i(TAG, "\tat "+ste);
			}
		}
	}

	/**
	 * Replaces every occurrence of search in input with replacement
	 */
	public static String replace(String input, String search, String replacement) {
		if(search == null){
			return input;
		}

		if(replacement == null){
			return input;
		}

		if(input == null){
			return input;
		}

		// start moves past each inserted replacement, so text inside a replacement is never
		// searched again. For example, replace("aa", "a", "ab") gives "abab".
		int start = 0;
		int i = input.indexOf(search, start);
		while(i != -1){
			String head = input.substring(0, i);
			String tail = input.substring(i + search.length());
			input = head + replacement + tail;
			start = (i + replacement.length());
			i = input.indexOf(search, start);
		}

		return input;
	}

	public static String print(String[] arr){
		if(arr == null){
			return "String["+"0]";
		}
		String value = "String["+arr.length+"]{";
		for(int i = 0; i < arr.length; i++){
			String str = arr[i];
			value +=  "\n["+i+"]="+print(str);
		}
		value += "\n}";
		return value;
	}

	public static String print(List list){
		if(list == null){
			return "List["+"0]";
		}
		String value = "List["+list.size()+"]{";
		for(int i = 0; i < list.size(); i++){
			Object obj = list.get(i);
			value +=  "\n["+i+"]="+print(obj);
		}
		value += "\n}";
		return value;
	}

	/**
	 * Values matching no branch fall back to toString plus their runtime class. For example, a
	 * String "abc" prints as "abc (class java.lang.String)".
	 */
	public static String print(Object obj){
		if(obj == null){
			return "null";
		}

		if(obj instanceof V8Object){
			return print( (V8Object) obj );
		} else if(obj instanceof Intent){
			return print((Intent) obj);
		} else if(obj instanceof List){
			return print( (List) obj );
		} else if(obj instanceof Pair){
			return print( (Pair) obj );
		} else {
			return obj.toString() + " (" + obj.getClass() + ")";
		}
	}

	// print object using indentation
	private static String print(Object obj, int indent) {
		// Returns a Java null for null, which the callers' string concatenation renders as "null".
		// Maps and V8Objects recurse one level deeper, and all other values are padded and printed
		// flat.
		if(obj == null){
			return null;
		} else if(obj instanceof Map){
			return print((Map) obj, indent);
		} else if(obj instanceof V8Object){
			return print((V8Object) obj, indent);
		} else {
			return pad(indent) + print(obj);
		}
	}

	/**
	 * Prints a V8Object and its keys
	 */
	public static String print(V8Object v8obj) {
		return print(v8obj, 0);
	}

	// print object with indentation
	public static String print(V8Object v8obj, int indent) {
		String value = v8obj+" ("+v8obj.getClass()+")";


		boolean found = false;
		try {
			String[] keys = v8obj.getKeys();
			for(int i = 0; i < keys.length; i++){
				found = true;
				String key = keys[i];
				value += "\n" + pad(indent)+"["+key+"("+i+")]=";
				Object val = v8obj.get(key);
				value += print(val, indent + 1);
			}
		} catch (UnsupportedOperationException e) {
		} catch (Exception e){
			Log.w(TAG, e);
		}
		if(!found){
			value += "[No Keys]";
		}

		return value;
	}

	public static String print(Pair obj) {
		if(obj == null){
			return "Pair: null";
		}
		return "Pair: first("+obj.first+") second("+obj.second+")";
	}

	public static String print(Map map, int indent){
		if(map == null){
			return "Map: null";
		}
		String value = "Map["+map.getClass()+"](";
		value += map.size()+"):";
		// Entries follow the map's own iteration order, so a HashMap dump can list keys in any
		// order.
		for(Object key : map.keySet()) {
			Object val = map.get(key);
			value +=  "\n" + pad(indent)+"["+key+"]=";
			value += print(val, indent + 1);
		}
		return value;
	}

	public static String print(Intent intent){
		if(intent == null){
			return "Intent: null";
		}

		String str = "Intent: "+intent.toString();
		if(intent.getData() != null){
			str += "\nData: "+intent.getData();
		}
		// Reading the extras is guarded. Any exception is appended as "Error: ..." and logged, and
		// the text built so far is still returned.
		try {
			Bundle bundle = intent.getExtras();
			if (bundle != null && !bundle.isEmpty()) {
				str+="\nExtras: ";
				Set<String> keys = bundle.keySet();
				Iterator<String> it = keys.iterator();
				while (it.hasNext()) {
					String key = it.next();
					Object obj = bundle.get(key);
					str+="\nkey("+key+") val("+(obj == null ? "null" : obj.toString())+")";
				}
			}
		} catch (Exception e) {
			str+= "\nError: "+e.getMessage();
			Log.w(TAG, e);
		}
		return  str;
	}
}
