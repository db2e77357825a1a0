package com.fentalia.freedancemusic;

import android.content.Context;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * SAX handler of the station feed: one verzija, then one stanica per station. A verzija equal to
 * the one in allPostUpd (the last good refresh) stops the parse with a SAXException, so the stored
 * stations stay; any other is kept in allPostUpdTmp until the refresh succeeds.
 */
public class ManagehXml extends DefaultHandler {

	public ArrayList<DStanStav> listaRadioStanica = new ArrayList<DStanStav>();

	private final Context context;
	private final StringBuilder tekst = new StringBuilder();
	private DStanStav stanica;

	public ManagehXml(Context context) {
		this.context = context;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		tekst.setLength(0);
		if (qName.equals("stanica"))
			stanica = new DStanStav();
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		tekst.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String vrednost = tekst.toString().trim();
		if (qName.equals("verzija")) {
			if (vrednost.equals(read("allPostUpd")))
				throw new SAXException("same version " + vrednost);
			write(vrednost, "allPostUpdTmp");
		} else if (qName.equals("stanica")) {
			listaRadioStanica.add(stanica);
			stanica = null;
		} else if (stanica != null) {
			switch (qName) {
			case "ime": stanica.setSName(vrednost); break;
			case "stream": stanica.setStream(vrednost); break;
			case "genre": stanica.setGenre(vrednost); break;
			case "link": stanica.set_websites(vrednost); break;
			case "spicture_link": stanica.setLinkSlike(vrednost); break;
			case "aktivna": stanica.setAktivna(vrednost); break;
			default: break;
			}
		}
	}

	private String read(String fileName) {
		try (FileInputStream in = context.openFileInput(fileName)) {
			byte[] b = new byte[in.available()];
			int n = in.read(b);
			return new String(b, 0, Math.max(n, 0));
		} catch (IOException e) {
			return "";
		}
	}

	private void write(String text, String fileName) {
		try (FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
			out.write(text.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
