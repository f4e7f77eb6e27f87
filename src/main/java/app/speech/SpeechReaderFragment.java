/*
 * Shows one record's sections from RemedyDao as an HTML table in a WebView and reads them aloud
 * with TextToSpeech. onCreate stores the id argument, and onViewCreated builds and loads the page,
 * then creates the engine either directly or after the voice-data check returns in
 * onActivityResult. The volume-on button asks page script to send its text back through the
 * "MyHandler" bridge into getText, which posts to a Handler that runs speakSections. Stopchanged
 * stops speech and resets the two volume icons. The section dialog relies on sectionIds positions
 * matching the span ids "a0", "a1", … written by buildHtml.
 */
package app.speech;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.talletix.RemedyDao;

import com.zennolor.R;
import com.zennolor.customcontrol.EditTextWithDeleteButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class SpeechReaderFragment extends Fragment implements TextToSpeech.OnInitListener {
	private static final String ARG_PARAM1 = "param_id";
	private static final String ARG_PARAM2 = "param_name";
	private WebView webView;
	private Dialog dia;
	private LinearLayout ll, ll_main;
	private Button btn_section;
	private ImageView v_on, v_off;
	private int TTS_REQ_CODE = 0x01;
	private String text = "";
	private int speechText = 1, tts_avail;
	private String id;
	private TextToSpeech tts;
	private ArrayList<String> sectionIds;

	/**
	 * Returns null when no activity resolves for the action with MATCH_DEFAULT_ONLY.
	 */
	public static ResolveInfo findActivityForAction(final Context context,
			final String action) {
		final PackageManager manager = context.getPackageManager();
		final Intent intent = new Intent();
		intent.setAction(action);

		return manager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
	}

	/**
	 * Use this factory method to create a new instance of this fragment using
	 * the provided parameters.
	 * 
	 * @param id
	 *            unique Id for each Condition.
	 * @param name
	 *            condition name.
	 * @return A new instance of fragment SpeechReaderFragment.
	 */
	public static SpeechReaderFragment newInstance(String id, String name) {
		SpeechReaderFragment fragment = new SpeechReaderFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, id);
		args.putString(ARG_PARAM2, name);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onPause() {
		Stopchanged();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Stopchanged();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Builds the HTML table of the non-empty sections and records their keys.
	 */
	public String buildHtml(HashMap<String, String> map, String[] keys) {
		// sectionIds is reset even for an empty map, so the sections button then does nothing.
		sectionIds = new ArrayList<String>();
		if (map.isEmpty()) {
			return "";
		}
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer
				.append("<html><script src='javascripts/UIWebViewSearch.js' type='text/javascript'></script>");
		stringBuffer.append("<body>");
		stringBuffer
				.append("<table border=\"1\" bordercolor=\"#F9690E\" width=\"100%25\" cellspacing=\"0\" cellpadding=\"3\">");
		// keys[0] and keys[1] fill the header row, so a non-empty map needs at least two keys.
		stringBuffer
				.append(String
						.format("<tr> <th colspan=2   bgcolor=\"#F9690E\" ><font color=\"#FFFFFF\">%s : %s</font></th> </tr>",

						map.get(keys[0]), map.get(keys[1])));
		// i counts only the sections that are written. If keys[2] is empty and keys[3] is not,
		// keys[3] gets span "a0" and sits at sectionIds index 0, which keeps dialog positions and
		// span ids aligned.
		int i = 0;
		for (int index = 2; index < keys.length; index++) {

			String sectionText = map.get(keys[index]);
			if (!TextUtils.isEmpty(sectionText)) {
				sectionIds.add(keys[index]);
				stringBuffer
						.append(String
								.format("<tr><td><span id=\"%s\"><b><font color='C63600'>%s</font></b></span> <br> %s </td></tr>",
										"a" + i, keys[index],
										sectionText.trim().replace("\n", "<br>")));
				++i;
			}
		}
		stringBuffer.append("</table>");
		stringBuffer.append("</body></html>");
		return stringBuffer.toString();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The filter view belongs to the host activity and is hidden when that activity has no
		// condition list.
		if (getActivity().findViewById(R.id.lv_clinical_condition_list) == null) {
			getActivity().findViewById(R.id.txt_filter).setVisibility(View.GONE);
		}
		btn_section = (Button) view.findViewById(R.id.btn_sections);
		v_on = (ImageView) view.findViewById(R.id.imgv_volume_on);
		v_off = (ImageView) view.findViewById(R.id.imgv_volume_off);
		ll = (LinearLayout) view.findViewById(R.id.lnl_util_data);
		ll_main = (LinearLayout) view.findViewById(R.id.lnl_main);
		ll_main.setVisibility(View.GONE);
		btn_section.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sectionIds != null && !sectionIds.isEmpty()) {
					showSectionDialog("Sections");
				}
			}
		});

		v_on.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				webView.loadUrl("javascript:MyHandler.getText(getText());");
			}
		});
		v_off.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Stopchanged();
			}
		});

		RemedyDao remedyDao = new RemedyDao(getActivity());
		String html = buildHtml(remedyDao.getTipDetails(id),
				remedyDao.columnNames);
		loadHtml(html);

		// With no activity to check voice data, the engine is created right away. Otherwise the
		// check runs first and creation waits for onActivityResult.
		if (findActivityForAction(getActivity(),
				TextToSpeech.Engine.ACTION_CHECK_TTS_DATA) == null) {
			tts = new TextToSpeech(getActivity(), this);

			tts.setLanguage(Locale.getDefault());

		} else {
			Intent checkIntent = new Intent();
			checkIntent
					.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
			startActivityForResult(checkIntent, TTS_REQ_CODE);
		}
	}
	/**
	 * Each call builds a new WebView and replaces everything in ll with it, so only the latest
	 * page is shown and bridged.
	 */
	public void loadHtml(String html) {
		Stopchanged();
		ll_main.setVisibility(View.VISIBLE);
		webView = new WebView(getActivity());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		webView.setLayoutParams(params);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setLongClickable(false);
		// Page script reaches getText and setTts through the name "MyHandler".
		webView.addJavascriptInterface(this, "MyHandler");

		// Consuming the long click stops the WebView's own long-press handling.
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		btn_section.setVisibility(View.VISIBLE);
		// The asset base URL lets the relative script path in buildHtml load from the app's
		// assets.
		webView.loadDataWithBaseURL("file:///android_asset/", html,
				"text/html", "UTF-8", null);
		ll.removeAllViews();
		ll.addView(webView);
	}
	
	public void speakSections() {
		// The engine may not be created yet (data check pending or data missing)
		if (tts == null) {
			return;
		}
	
		final HashMap<String, String> map = new HashMap<String, String>();
		tts.setPitch((float) 1.0);
		tts.setSpeechRate((float) 1.0);
		// Each line of the page text is queued as its own utterance, and "Complete" is queued
		// last. QUEUE_ADD keeps them in order after anything already queued. Every utterance uses
		// the id "done", so the logging listeners cannot tell them apart.
		String[] sentences = text.split("\n");

		for (String sentence : sentences) {
		map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");

			tts.speak(sentence, TextToSpeech.QUEUE_ADD, map);
		}
		map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "done");

		tts.speak("Complete", TextToSpeech.QUEUE_ADD, map);
		// The icons switch to show that speech is running. Stopchanged switches them back.
		v_off.setVisibility(View.VISIBLE);
		v_on.setVisibility(View.GONE);
	
	}

	
	/**
	 * Shows a dialog listing the sections; picking one moves the page to it.
	 * 
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showSectionDialog(String title) {
		// Any dialog still showing is dismissed before it is replaced.
		if (dia != null) {
			if (dia.isShowing()) {
				dia.dismiss();
			}
		}
		dia = new Dialog(getActivity());
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(R.layout.grid_dialog);
		TextView txt_title = ((TextView) dia.findViewById(R.id.txt_dialog_title));
		txt_title.setText(title);
		EditTextWithDeleteButton edt_search = (EditTextWithDeleteButton) dia
				.findViewById(R.id.edt_search);
		// The search box is hidden, so its watcher only filters if text is entered some other way.
		edt_search.setVisibility(View.GONE);
		ListView list = (ListView) dia.findViewById(R.id.list_view);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.list_item_normal, sectionIds);

		edt_search.editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				adapter.getFilter().filter(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		list.setAdapter(adapter);
		list.requestFocus();
		list.setVisibility(View.VISIBLE);
		dia.show();
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dia.dismiss();
				// The clicked position becomes the span id, e.g. position 2 gives "a2", which
				// buildHtml gave to the third non-empty section.
				webView.loadUrl("javascript:changefocus('a" + position + "');");
				webView.loadUrl("javascript:focusSectionWithSpanId('a"
						+ position + "');");
			}
		});
	}

	/**
	 * Called on pause, resume, page load and destroy. It works before the engine exists and only
	 * resets the icons.
	 */
	public void Stopchanged() {
		if(tts!= null)
			tts.stop();

		v_on.setVisibility(View.VISIBLE);
		v_off.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// If voice data is missing, the install screen is opened and tts stays null, so
		// speakSections returns without speaking.
		if (requestCode == TTS_REQ_CODE) {
			if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
				tts = new TextToSpeech(getActivity(), this);

				tts.setLanguage(Locale.getDefault());

			} else {
				Intent installIntent = new Intent();
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	@Override
	public void onInit(int i) {
		// The language is set again here because the engine is only usable after a successful
		// init. An unsupported locale only shows a toast, and speech is still allowed.
		if (i == TextToSpeech.SUCCESS) {
			int result = tts.setLanguage(Locale.getDefault());
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				Toast.makeText(getActivity(), "Could not support language.",
						Toast.LENGTH_SHORT).show();
			}

			// Both listeners only log utterance ids.
			tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {

				@Override
				public void onUtteranceCompleted(String utteranceId) {
					Log.v("AndroidTextToy", utteranceId);
				}
			});
			tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {

				@Override
				public void onStart(String utteranceId) {
					Log.v("AndroidTextToy S", utteranceId);
				}

				@Override
				public void onError(String utteranceId) {
					Log.v("AndroidTextToy E", utteranceId);
				}

				@Override
				public void onDone(String utteranceId) {
					Log.v("AndroidTextToy D", utteranceId);
				}
			});

		} else {
			Toast.makeText(getActivity(), "Could not initialize TextToSpeech.",
					Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			id = getArguments().getString(ARG_PARAM1);
		}

	}

	@JavascriptInterface
	public void setTts(int state) {
		// Stores the state that page script reports. The message sent to stat triggers only the
		// default Handler handling.
		tts_avail = state;
		Log.v("mylog", "JavaScriptHandler.setResult is called : " + state);
		stat.sendEmptyMessage(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.utility_data, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		// Speech is stopped before shutdown releases the engine.
		Stopchanged();
		super.onDestroy();
		if (tts != null) {
			tts.shutdown();
		}
	}

	private Handler stat = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	/**
	 * JavascriptInterface calls arrive on a WebView bridge thread, so getText hands off to this
	 * Handler and speakSections runs on the Handler's own thread, where it touches views.
	 */
	private Handler speach = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			speakSections();
		}
	};
	@JavascriptInterface
	public void getText(String text1) {
		// The text is stored before the message is sent, so speakSections reads the new value.
		text = text1;
		speach.sendEmptyMessage(0);

	}

	@Override
	public void onDetach() {
		super.onDetach();
		
	}

}
