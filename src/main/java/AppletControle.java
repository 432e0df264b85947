/*
 * Drives 1-Wire temperature and humidity logging buttons through the dalsemi library. It finds an
 * adapter and a device, identifies the device family, programs, restarts and stops sampling
 * missions, downloads logs and settings, and reads or writes a framed text in general-purpose
 * memory. All operations share the static adapter, device and open flag: ouvrir (or
 * FTBE_ouvrir_spec for a given address) loads the adapter and selects a device, operations then
 * take exclusive use of the adapter and work on the device container, and fermer frees the port
 * and clears the state. Results come back as strings: status words such as "NoAdapter",
 * "NoButton", "PbButton" and "Mission Start", or download records whose fields are each followed
 * by "?!?". As an applet, init reports driver status to the hosting page through JavaScript calls;
 * main only prints the device listing.
 */
import com.dalsemi.onewire.OneWireAccessProvider;
import com.dalsemi.onewire.OneWireException;
import com.dalsemi.onewire.adapter.DSPortAdapter;
import com.dalsemi.onewire.adapter.OneWireIOException;
import com.dalsemi.onewire.container.MemoryBank;
import com.dalsemi.onewire.container.MissionContainer;
import com.dalsemi.onewire.container.OneWireContainer;
import com.dalsemi.onewire.container.OneWireContainer10;
import com.dalsemi.onewire.container.OneWireContainer21;
import com.dalsemi.onewire.container.OneWireContainer41;
import com.dalsemi.onewire.container.PagedMemoryBank;
import com.dalsemi.onewire.container.TemperatureContainer;
import com.dalsemi.onewire.utils.CRC16;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JApplet;

import netscape.javascript.JSObject;

/**
 * Applet whose public static methods are the operations. Every operation acquires the session
 * through ouvrir or FTBE_ouvrir_spec and ends it with fermer, so the static fields below describe
 * at most one open session at a time. Those fields are shared by the applet instance and by any
 * direct static caller, and they are not synchronised, so two operations running at once would
 * overwrite each other's adapter and device.
 */
public class AppletControle extends JApplet {

	private static final long serialVersionUID = 1L;
	/**
	 * Device container chosen by the last search. It is set by the loaders, reset to null by
	 * fermer, and read by every operation after ouvrir returns true.
	 */
	public static OneWireContainer _peripherique;
	/**
	 * True only after ouvrir, FTBE_ouvrir or FTBE_ouvrir_spec succeeded. While it is true those
	 * methods return true at once without searching, so a new device or address takes effect only
	 * after fermer clears it.
	 */
	public static boolean _ouvert = false;
	/**
	 * Adapter of the open session. It is null after fermer or when no default adapter could be
	 * obtained, which is how callers tell "NoAdapter" from a missing button after ouvrir fails.
	 */
	public static DSPortAdapter _adaptateur;
	/**
	 * Set once a driver test found an adapter; testDriver then answers true without touching the
	 * port again. Nothing in this class resets it.
	 */
	public static boolean dejaTeste=false;

	/**
	 * Accumulates "address:code|" entries during the listing search. After FTBE_mission1921 it
	 * holds that method's status string instead.
	 */
	public static String FTBE_Bouton="";
	/**
	 * Address of the most recent temperature container seen by the address search; this is the
	 * value compared against the requested address.
	 */
	public static String Periph_En_Cours="";


	/**
	 * Console run: prints the listing of connected buttons, then releases any port that is still
	 * held.
	 */
	public static void main(String[] args) throws OneWireIOException, OneWireException {
		System.out.println("COUCOU");
		System.out.println("SORTIE : "+FTBE_ListeBouton());
		fermer();
	}

	/**
	 * Returns the listing string built by the listing loader, for example
	 * "<address>:21G|<address>:23|". An empty string means no adapter, no temperature device, or a
	 * session that was already open, because FTBE_ouvrir then skips the search.
	 */
	public static String FTBE_ListeBouton() throws OneWireIOException, OneWireException {
		// Cleared first because the loader only appends; without this a second call would repeat
		// the previous listing.
		FTBE_Bouton = "";

		// The boolean result is not used. The loader has already appended to FTBE_Bouton and freed
		// the port by the time this returns.
		FTBE_ouvrir();

		return FTBE_Bouton;
	}

	/**
	 * Runs one action chosen by mode and then, for any positive mode, appends the download record
	 * of the current button. Trace: 8 gives the properties label plus a newline; 7 prints the raw
	 * and hex memory; 6 writes a fixed text; 5 restarts the mission with its current settings; 4
	 * or anything above 8 prints memory; 3 stops the mission; 2 starts a mission with the test
	 * settings of auto_mission; 1 only downloads; zero or a negative value returns "".
	 */
	public static String auto(int mode) throws OneWireIOException, OneWireException {

		String retour="";

		// The chain tests exact values before ranges: mode 5 must be caught before "mode>3", and
		// mode 3 before "mode>1".
		if(mode==8){ 

			// Only this branch adds to the returned text. The other branches print to the console,
			// and their result reaches the caller only through the download appended below.
			retour=getProprietees()+"\n";
					

		}else if(mode==7){
 			
			
			System.out.println(readNVRAM(true));
			readNVRAMHex();

		}else if(mode==6){
			//Ecrire l'equivalent basique de la NVRAM ici
			writeNVRAM("ECRITURE SIMPLE NVRAM");
			
		}else if(mode==5){
			// The restart status is discarded; only the download appended below reaches the
			// caller.
			auto_reboot();

		}else if(mode>3){
			System.out.println("RNRVRAM >> "+readNVRAM(true));

		}else if(mode==3){
			// The stop status is discarded as well; the caller sees the download taken after the
			// stop.
			stopMission();

		}else if(mode>1){
			System.out.println(auto_mission());

		}
		
		// Runs after the action, so mode 3 returns the download taken after the mission stopped,
		// and mode 2 returns the state just after the new mission started.
		if(mode>0){
			retour+=auto_recup();

		}
		return retour;
	}

	/**
	 * Returns a short label giving model, memory size and range for the detected type. getIdType
	 * opens and closes its own session, so ouvrir here starts a second one only to confirm that a
	 * button is still present. A 1922 type without an L, T or E suffix, or any unknown type, gives
	 * "", and no button gives "NoButton".
	 */
	public static String getProprietees() throws OneWireIOException, OneWireException {
		String type = getIdType();
		String retour="";
		if(ouvrir()){
			if(type.contains("DS1921")){
				retour="21G, 2K -40/+85°C";				
			}else if(type.contains("DS1922")){
				if(type.contains("1922L")){
					retour="22L, 8K -40/+85°C";	
				}else if(type.contains("1922T")){
					retour="22T, 8K 0/+125°C";	
				}else if(type.contains("1922E")){
					retour="22E, 8K 15/140°C";	
				}
			}else if(type.contains("DS1923")){
				retour="23, 8K -20/+85°C";
			}
		}else{
			retour="NoButton";
		}

		// Frees the port on both paths; the label comes from the type string read earlier, not
		// from this session.
		fermer();
		return retour;
	}

	/**
	 * Identifies the selected button by trying container classes in turn. Class 10 yields its
	 * library name, class 21 yields its name or "DS1921", and class 41 is refined by channel and
	 * name. Each step runs only while the result is still "PbButton", and a ClassCastException
	 * from a wrong class keeps it there so the next class is tried. When ouvrir fails it returns
	 * "NoAdapter" or "Nobutton" (lower-case b, which auto_recup matches exactly), and it frees the
	 * port before returning normally.
	 */
	public static String getIdType() throws OneWireException {
		String retour="PbButton";

		if(ouvrir()){
			// Exclusive use of the adapter is held across all the reads below and given back just
			// before leaving the opened branch.
			_adaptateur.beginExclusive(true);
			try {
				_adaptateur.beginExclusive(true);
			} catch (OneWireException e1) {
				System.out.println(e1);
				System.out.println("ExclE");
				e1.printStackTrace();
			}
			if (retour.equals("PbButton")) {
				try {
					OneWireContainer10 owc10;
					// Casting a null reference succeeds and yields null, so the null test skips
					// reading when no device was selected. A device of another class throws
					// ClassCastException instead, and the result stays "PbButton".
					if ((owc10 = (OneWireContainer10) _peripherique) != null) {
						owc10.readDevice();
						retour = owc10.getName();
					}
				}
				catch (ClassCastException e) {
					retour="PbButton";
				}
				catch (OneWireIOException e) {
					e.printStackTrace();
					System.out.println(e);
				}
				catch (OneWireException e) {
					e.printStackTrace();
					System.out.println(e);
				}
			}
			if (retour.equals("PbButton")) {
				// This value is set before the cast. If the cast to class 21 succeeds but
				// readDevice or getName throws a OneWireException, the result stays "DS1921"
				// rather than going back to "PbButton".
				retour="DS1921";
				try {
					OneWireContainer21 owc21;
					if ((owc21 = (OneWireContainer21) _peripherique) != null) {
						owc21.readDevice();
						retour = owc21.getName();
					}
				}
				catch (ClassCastException e) {
					retour="PbButton";
				}
				catch (OneWireIOException e) {
					e.printStackTrace();
					System.out.println(e);
				}
				catch (OneWireException e) {
					e.printStackTrace();
					System.out.println(e);
				}
			}
			if (retour.equals("PbButton")) {
				try {
					OneWireContainer41 owc41;
					if ((owc41 = (OneWireContainer41) _peripherique) != null) {
						owc41.readDevice();
						// An enabled second channel (index 1) marks the humidity-capable model
						// before any name test. The library names "DS1922" and
						// "DS1922/DS1923/DS2422" are rewritten to "DS1922L" and "DS1922E"; any
						// other name is kept as returned, and callers then search it with
						// contains().
						if (owc41.getMissionChannelEnable(1)) {
							retour="DS1923";
						}
						else if (owc41.getName().equals("DS1922")) {
							retour="DS1922L";
						}
						else if (owc41.getName().equals("DS1922/DS1923/DS2422")) {
							retour="DS1922E";
						}
						else {
							retour = owc41.getName();
						}
					}
				}
				catch (ClassCastException e) {
					retour="PbButton";
				}
				catch (OneWireIOException e) {
					e.printStackTrace();
					System.out.println(e);
				}
				catch (OneWireException e) {
					e.printStackTrace();
					System.out.println(e);
				}
			}
			_adaptateur.endExclusive();
			} else if (_adaptateur == null) {
			retour = "NoAdapter";
		} else {
			retour = "Nobutton";
		}

		fermer();
		return retour;
	}

	/**
	 * Returns the selected device's address string, or "NoAdapter"/"Nobutton" under the same rule
	 * as getIdType. The port is freed before returning.
	 */
	public static String getSerial() throws OneWireException {
		String retour="PbButton";
			
		if(ouvrir()){
			_adaptateur.beginExclusive(true);
			retour=_peripherique.getAddressAsString();
			_adaptateur.endExclusive();
		}else if (_adaptateur == null) {
			retour = "NoAdapter";
		}else {
			retour="Nobutton";
		}

		fermer();
		return retour;
	}

	/**
	 * Downloads from whatever button is present, choosing the download method by the type string.
	 * The two failure words from getIdType become "NoAdapter" and "NoButton" (capital B), and
	 * "PbButton" or an unrecognised type gives "Nothing done". Each download opens its own
	 * session, so no port is held on entry.
	 */
	public static String auto_recup() throws OneWireIOException, OneWireException {
		String retour="";

		String type=getIdType();

		if(type.equals("NoAdapter") || type.equals("Nobutton")){
			if(type.equals("NoAdapter")){
				retour="NoAdapter";

			}else{
				retour="NoButton";

			}
			
		}else{
			// Each test uses contains(), so "DS1922L", "DS1922E" and "DS1922T" all go to
			// download1922.
			if(type.contains("DS1921")){
				retour=download1921();
			}else if(type.contains("DS1922")){
				retour=download1922();
			}else if(type.contains("DS1923")){
				retour=download1923();
			}else{
				retour="Nothing done";
			}
		}

		return retour;
	}

	/**
	 * Starts a mission on the detected button with fixed test settings. These are one-minute
	 * sampling (tMinOuSec 0 selects minutes), no delay, clock set from the host, no rollover,
	 * temperature alarms 23 to 28, humidity alarms 13 to 88, resolution 0.1, and no waiting for an
	 * alarm. Returns the chosen mission method's status, or the French "not detected" message when
	 * the type matches none.
	 */
	public static String auto_mission() throws OneWireIOException, OneWireException {

		String retour="";

		int tFrequence=1;
		int tDelai=0;
		boolean tSynchro=true;
		boolean tRollOver=false;
		double tAlarmeMaxTemp=28D;
		double tAlarmeMinTemp=23D;
		double tAlarmeMaxHum=88D;
		double tAlarmeMinHum=13D;
		// The text ends with "}}", the marker at which the download methods and readNVRAM cut the
		// stored text.
		String tTexte="COUCOU}}";
		boolean tWaitAlarm=false;
		int tMinOuSec=0;//0:min, 1:sec
		double tResolution=0.1;
		
		String type=getIdType();

		if(type.contains("DS1921")){
			retour=mission1921(tFrequence,tDelai,tSynchro,tRollOver,tAlarmeMaxTemp,tAlarmeMinTemp,tTexte);
		}else if(type.contains("DS1922")){
			retour=mission1922(tFrequence,tDelai,tSynchro,tRollOver,tAlarmeMaxTemp,tAlarmeMinTemp,tTexte,tWaitAlarm,tMinOuSec,tResolution);
		}else if(type.contains("DS1923")){
			retour=mission1923(tFrequence,tDelai,tSynchro,tRollOver,tAlarmeMaxTemp,tAlarmeMinTemp,tAlarmeMaxHum,tAlarmeMinHum,tTexte,tWaitAlarm,tMinOuSec,tResolution);
		}else{
			retour="Peripherique non detecte/reconnu";
		}

		return retour;
	}

	/**
	 * Restarts the current mission of the detected button. Each restart method reads the device's
	 * own settings back and reprograms the device through the matching mission method.
	 */
	public static String auto_reboot() throws OneWireIOException, OneWireException {

		String retour="";

		String type=getIdType();

		if(type.contains("DS1921")){
			retour=redemarrerMission1921();
		}else if(type.contains("DS1922")){
			retour=redemarrerMission1922();
		}else if(type.contains("DS1923")){
			retour=redemarrerMission1923();
		}else{
			retour="Peripherique non detecte/reconnu";
		}

		return retour;
	}

	/**
	 * Reports "64" when the Windows processor variable mentions 64 or when PROCESSOR_ARCHITEW6432
	 * is defined, which Windows sets for a 32-bit process on a 64-bit system. Every other case,
	 * including systems without these variables, reports "32".
	 */
	public static String arch(){
		String bmode = "32";

		String procArch = System.getenv("PROCESSOR_ARCHITECTURE");
		if ((procArch != null && procArch.contains("64")) || System.getenv("PROCESSOR_ARCHITEW6432") != null){
			bmode = "64";
		}else{
			bmode = "32";
		}

		return bmode;
	}

	/**
	 * Runs when the browser starts the applet. It gets the page window, calls the page functions
	 * imHere and imVal, then calls driverAlert with the sysInfo string if the driver test fails,
	 * or driverOk if it passes. Each call is wrapped on its own, so a call that fails only prints
	 * a stack trace and does not stop the next one. Without a window object only the console lines
	 * are printed, and the port is freed at the end so later calls start from a closed session.
	 */
	@Override
	public void init() {

		JSObject jso = null;
		try
		{
			jso = JSObject.getWindow(this);
		}
		catch (Exception e)
		{
			System.out.println("Erreur d'interaction avec la page HTML : " + e);
		}
		if(jso != null) 
		{
			try {
				jso.call("imHere", new String[] { });
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if(jso != null) 
		{
			try {
				jso.call("imVal", new String[] { });
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// testDriver is evaluated here and again in the console line below. After a successful
		// test the second call is answered from dejaTeste without reopening the port.
		if (!testDriver() && jso != null) {
			try {
				jso.call("driverAlert", new String[] { sysInfo() });
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}else if(jso != null){		//si driver installé
			try {
				jso.call("driverOk", new String[] { });
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		System.out.println("Dr : "+testDriver());
		System.out.println(sysInfo());

		fermer();
	}

	/**
	 * Builds a query-style string for the page, for example "osname=Windows
	 * 10&osversion=10.0&osarch=64". Values are appended as returned, without encoding.
	 */
	public static String sysInfo() {
		String variablesHTML = "osname=" + System.getProperty("os.name");
		variablesHTML += "&osversion=" + System.getProperty("os.version");
		variablesHTML += "&osarch=" + arch();
		return variablesHTML;
	}

	/**
	 * Opens a session on the first temperature device (family -1 means every family) unless one is
	 * already open. On an I/O error or any exception other than OneWireException, the result is
	 * false and _ouvert stays false. A OneWireException, which includes an adapter that could not
	 * be obtained, returns false at once. Callers then test _adaptateur for null to tell a missing
	 * adapter from a missing button.
	 */
	public static boolean ouvrir() throws OneWireException {
		boolean retour = false;
		if (!_ouvert) {
			try {
				retour = charger_peripherique(-1); //famille -1 = Toutes les familles
			}
			catch (OneWireIOException e) {
				retour = false;
				e.printStackTrace();
			}
			catch (OneWireException e) {
				retour = false;
				System.out.println("Adaptateur non-detecte. ->" + e);
				return retour;
			} catch (Exception e) {
				System.out.println("Erreur : " + e);
			}
			// Only a successful search marks the session open. On failure the adapter obtained by
			// the loader may still be set, and fermer is what frees it.
			_ouvert = retour;
		} else {
			retour = true;
		}
		return retour;
	}

	/**
	 * Same shape as ouvrir, but the loader lists every temperature device into FTBE_Bouton and
	 * frees the port itself. The loader's result is false on every path, so this returns false
	 * unless a session was already open, and the listing is the useful output.
	 */
	public static boolean FTBE_ouvrir() throws OneWireException {
		boolean retour = false;
		if (!_ouvert) {
			try {
				retour = FTBE_charger_peripherique(-1); //famille -1 = Toutes les familles
			}
			catch (OneWireIOException e) {
				retour = false;
				e.printStackTrace();
			}
			catch (OneWireException e) {
				retour = false;
				System.out.println("Adaptateur non-detecte. ->" + e);
				return retour;
			} catch (Exception e) {
				System.out.println("Erreur : " + e);
			}
			_ouvert = retour;
		} else {
			retour = true;
		}
		return retour;
	}

	/**
	 * Opens a session on the temperature device whose address string equals Address. If a session
	 * is already open it returns true and keeps the device already selected, whatever its address,
	 * so fermer must run first for the address to matter. With no match it returns false, with
	 * _peripherique null and the adapter still set.
	 */
	public static boolean FTBE_ouvrir_spec(String Address) throws OneWireException {
		boolean retour = false;
		if (!_ouvert) {
			try {
				retour = FTBE_charger_peripherique_spec(-1,Address); //famille -1 = Toutes les familles
			}
			catch (OneWireIOException e) {
				retour = false;
				e.printStackTrace();
			}
			catch (OneWireException e) {
				retour = false;
				System.out.println("Adaptateur non-detecte. ->" + e);
				return retour;
			} catch (Exception e) {
				System.out.println("Erreur : " + e);
			}
			_ouvert = retour;
		} else {
			retour = true;
		}
		return retour;
	}

	/**
	 * Checks that the adapter driver is usable. Until an adapter has been found once, it frees any
	 * open port and loads with family 0, and it returns false only when the loader's
	 * OneWireException says the "DS9097U" adapter name is unknown. Any other failure still returns
	 * true. If an adapter was obtained, the result is forced to true and cached in dejaTeste, and
	 * the port is freed again before returning.
	 */
	public static boolean testDriver() {
		if(dejaTeste){
			return true;
		}else{
			fermer();

			boolean retour=true;
			try {
				// The boolean result is ignored; only the exception text and whether _adaptateur
				// got set decide the answer.
				charger_peripherique(0);
			} 
			catch (OneWireIOException e) {
			} catch (OneWireException e2) {
				if (e2.toString().contains("Specified adapter name \"DS9097U\" is not known"))
				{
					System.out.println("NoDriver");
					retour=false;
				}
			} catch (Exception e) {
			}
			finally
			{
				// Runs even after the unknown-adapter case, so an adapter that was obtained
				// overrides that false.
				if (_adaptateur != null) {
					retour = true;
					dejaTeste=true;
				}
			}
			fermer();

			return retour;
		}

	}

	/**
	 * Ends the session. Device and open flag are cleared first so that, even if freeing the port
	 * fails, the next ouvrir searches again; on that failure the adapter is dropped and false is
	 * returned. Called with nothing open, it just nulls the fields and returns true, which is why
	 * many methods can call it more than once.
	 */
	public static boolean fermer() {
		_peripherique = null;
		_ouvert = false;

		try {
			if (_adaptateur != null)
					_adaptateur.freePort();
		} catch (OneWireException e) {
			_adaptateur = null;
			return false;
		}
		_peripherique = null;
		_adaptateur = null;
		return true;
	}

	/**
	 * Obtains the default adapter, then searches the bus. With famille -1 every family is targeted
	 * and the first device that is a TemperatureContainer becomes _peripherique; with any other
	 * value only that family is targeted and the first container found is kept. Returns true when
	 * a device was kept. A missing default adapter is rethrown with _adaptateur left null. An
	 * empty bus returns false with the adapter set and exclusive use still held.
	 */
	public static boolean charger_peripherique(int famille) throws Exception {
		// Cleared first so that a failed lookup leaves null behind, the signal callers use for
		// "NoAdapter".
		_adaptateur = null;

		String adapter_name = null;
		String port_name = null;
		boolean resultat = false;

		try {
			_adaptateur = OneWireAccessProvider.getDefaultAdapter();
			if (_adaptateur == null)
				throw new Exception();
		} catch (Exception e) {
			System.out.println("Exception : " + e);
			throw e;

		}

		if (_adaptateur == null)
			try {
				_adaptateur = OneWireAccessProvider.getAdapter(adapter_name, port_name);
			} catch (Exception e) {

				Enumeration<?> adaptateurs = OneWireAccessProvider.enumerateAllAdapters();
				while (adaptateurs.hasMoreElements())
				{
					DSPortAdapter adaptateur = (DSPortAdapter)adaptateurs.nextElement();
					System.out.println("Adapter: " + adaptateur.getAdapterName());
					Enumeration<?> ports = adaptateur.getPortNames();
					while (ports.hasMoreElements())
						System.out.println("   Port name : " + ports.nextElement());
				}

				return resultat;
			}

		_adaptateur.adapterDetected();

		if (famille == -1) {
			_adaptateur.targetAllFamilies();
		} else {
			_adaptateur.targetFamily(famille);
		}
		// Exclusive use is taken here and not given back in this method. The calling operation
		// enters it again and later calls endExclusive, and fermer frees the port.
		_adaptateur.beginExclusive(true);
		_adaptateur.reset();
		// The reset and search-all settings make findFirstDevice start a full search from the
		// beginning of the bus rather than continue an earlier one.
		_adaptateur.setSearchAllDevices();

		boolean next = _adaptateur.findFirstDevice();
		if (!next) {
			System.out.println("Aucun peripherique trouve");
			return false;
		} else {
			while (next) {
				_peripherique = _adaptateur.getDeviceContainer();
				// With a specific family the target has already filtered the search, so any
				// non-null container is accepted without the temperature test.
				if (famille != -1) {
					if (_peripherique != null) {
						next = false;
						resultat = true;

						break;
					}
				}

				TemperatureContainer thermometre;
				try {
					// A device whose class is not a TemperatureContainer throws ClassCastException
					// here. The exception is caught and treated as "not a thermometer", so the
					// loop moves on.
					thermometre = (TemperatureContainer) _peripherique;
				} catch (Exception e) {
					thermometre = null;
				}

				// The search is advanced before the test, so _peripherique keeps the device just
				// examined, and when a thermometer was found next is overridden to false. If the
				// bus holds no thermometer, the loop ends with _peripherique on the last device
				// seen and the result false.
				next = _adaptateur.findNextDevice();

				if (thermometre != null) {
					next = false;
					resultat = true;
				}
			}


		}

		return resultat;

	}

	/**
	 * Walks the whole bus. For each TemperatureContainer it appends the address and a colon to
	 * FTBE_Bouton, then a type code: "21G|" for class 21, and "23|", "22L|", "22E|" or "22T|" for
	 * class 41. A temperature device of neither class gets only "address:". It frees the port
	 * through fermer before returning and returns false on every path.
	 */
	public static boolean FTBE_charger_peripherique(int famille) throws Exception {
		_adaptateur = null;

		String adapter_name = null;
		String port_name = null;
		boolean resultat = false;

		try {
			_adaptateur = OneWireAccessProvider.getDefaultAdapter();
			if (_adaptateur == null)
				throw new Exception();
		} catch (Exception e) {
			System.out.println("Exception : " + e);
			throw e;

		}

		if (_adaptateur == null)
			try {
				_adaptateur = OneWireAccessProvider.getAdapter(adapter_name, port_name);
			} catch (Exception e) {

				Enumeration<?> adaptateurs = OneWireAccessProvider.enumerateAllAdapters();
				while (adaptateurs.hasMoreElements())
				{
					DSPortAdapter adaptateur = (DSPortAdapter)adaptateurs.nextElement();
					System.out.println("Adapter: " + adaptateur.getAdapterName());
					Enumeration<?> ports = adaptateur.getPortNames();
					while (ports.hasMoreElements())
						System.out.println("   Port name : " + ports.nextElement());
				}

				return resultat;
			}

		_adaptateur.adapterDetected();

		if (famille == -1) {
			_adaptateur.targetAllFamilies();
		} else {
			_adaptateur.targetFamily(famille);
		}
		_adaptateur.beginExclusive(true);
		_adaptateur.reset();
		_adaptateur.setSearchAllDevices();

		boolean next = _adaptateur.findFirstDevice();
		if (!next) {
			System.out.println("Aucun peripherique trouve");
			return false;
		} else {
			while (next) {
				_peripherique = _adaptateur.getDeviceContainer();

				TemperatureContainer thermometre;
				try {
					// The cast also acts as a filter: a non-temperature device throws here and
					// skips both appends, because the whole block sits inside this try.
					thermometre = (TemperatureContainer) _peripherique;
					
					//Recuperation SN
					FTBE_Bouton+=_peripherique.getAddressAsString()+":";
					
					//Recuperation Type
					OneWireContainer21 owc21;
					// A wrong class throws ClassCastException, which is ignored. A device belongs
					// to only one class, so at most one of this block and the next adds a code for
					// it.
					try {						
						if ((owc21 = (OneWireContainer21) _peripherique) != null) {
							owc21.readDevice();
							FTBE_Bouton+="21G|";
						}
					}
					catch (ClassCastException e) {

					}
					catch (OneWireIOException e) {
						e.printStackTrace();
						System.out.println(e);
					}
					catch (OneWireException e) {
						e.printStackTrace();
						System.out.println(e);
					}
					OneWireContainer41 owc41;
					try {
						if ((owc41 = (OneWireContainer41) _peripherique) != null) {
							owc41.readDevice();
							// Channel 1 enabled or the library name "DS1923" gives "23"; the exact
							// name "DS1922L" gives "22L"; the combined library name gives "22E";
							// any other class-41 name is reported as "22T". FTBE_download1922
							// takes these codes as its type argument.
							if (owc41.getMissionChannelEnable(1) || owc41.getName().equals("DS1923")) {
								FTBE_Bouton+="23|";
							}
							else if (owc41.getName().equals("DS1922L")) {
								FTBE_Bouton+="22L|";
							}
							else if (owc41.getName().equals("DS1922/DS1923/DS2422")) {
								FTBE_Bouton+="22E|";
							}
							else {
								FTBE_Bouton += "22T|";
							}
						}
					}
					catch (ClassCastException e) {

					}
					catch (OneWireIOException e) {
						e.printStackTrace();
						System.out.println(e);
					}
					catch (OneWireException e) {
						e.printStackTrace();
						System.out.println(e);
					}
					
				} catch (Exception e) {
					thermometre = null;
				}

				// Advanced unconditionally, so every device on the bus is visited, not just the
				// first thermometer.
				next = _adaptateur.findNextDevice();
				
			}


		}

		// The port is freed here, so the caller's session is already closed; _ouvert stays false
		// because the result is false.
		fermer();
		
		return resultat;

	}

	/**
	 * Same adapter lookup and search as charger_peripherique, but it stops at the first device
	 * whose address string equals Address exactly and leaves that device in _peripherique with
	 * exclusive use held. Only temperature containers refresh Periph_En_Cours, so other devices
	 * are compared using the last temperature address seen. Without a match the device reference
	 * is cleared and false is returned.
	 */
	public static boolean FTBE_charger_peripherique_spec(int famille,String Address) throws Exception {
		_adaptateur = null;

		String adapter_name = null;
		String port_name = null;
		boolean resultat = false;

		try {
			_adaptateur = OneWireAccessProvider.getDefaultAdapter();
			if (_adaptateur == null)
				throw new Exception();
		} catch (Exception e) {
			System.out.println("Exception : " + e);
			throw e;

		}

		if (_adaptateur == null)
			try {
				_adaptateur = OneWireAccessProvider.getAdapter(adapter_name, port_name);
			} catch (Exception e) {

				Enumeration<?> adaptateurs = OneWireAccessProvider.enumerateAllAdapters();
				while (adaptateurs.hasMoreElements())
				{
					DSPortAdapter adaptateur = (DSPortAdapter)adaptateurs.nextElement();
					System.out.println("Adapter: " + adaptateur.getAdapterName());
					Enumeration<?> ports = adaptateur.getPortNames();
					while (ports.hasMoreElements())
						System.out.println("   Port name : " + ports.nextElement());
				}

				return resultat;
			}

		_adaptateur.adapterDetected();

		if (famille == -1) {
			_adaptateur.targetAllFamilies();
		} else {
			_adaptateur.targetFamily(famille);
		}
		_adaptateur.beginExclusive(true);
		_adaptateur.reset();
		_adaptateur.setSearchAllDevices();

		boolean next = _adaptateur.findFirstDevice();
		if (!next) {
			System.out.println("Aucun peripherique trouve");
			return false;
		} else {
			while (next) {
				_peripherique = _adaptateur.getDeviceContainer();

				TemperatureContainer thermometre;
				try {
					thermometre = (TemperatureContainer) _peripherique;
					
					//Recuperation SN
					Periph_En_Cours=_peripherique.getAddressAsString();
					
				} catch (Exception e) {
					thermometre = null;
				}
				
				// String equality: Address must be written exactly as getAddressAsString produces
				// it.
				if(Periph_En_Cours.equals(Address)){
					
					next=false;
					resultat=true;
					
				}else{
					next = _adaptateur.findNextDevice();
				}

				
			}


		}

		// Clearing the device when there is no match sends the FTBE callers to "NoButton" instead
		// of "PbButton", since they return "PbButton" only while a device is still set.
		if (!resultat)
			_peripherique = null;
		return resultat;

	}

	/**
	 * Programs a new mission on a button whose type contains "1921", then writes texte into its
	 * memory. getIdType opens and closes its own session before ouvrir starts the one used here.
	 * Returns "Mission Start"; "PbButton" when programming throws (the port is then freed and the
	 * text is not written) or when a selected device has another type; "NoAdapter" without an
	 * adapter; otherwise "NoButton".
	 */
	public static String mission1921(int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMax, double alarmeMin, String texte) throws OneWireIOException, OneWireException {

		String retour="NoButton";

		String type=getIdType();

		if(ouvrir() && type.contains("1921")){
			_adaptateur.beginExclusive(true);
			_peripherique.setupContainer(_adaptateur,_adaptateur.getAddressAsString());
			_peripherique.setSpeed(2,false);
			OneWireContainer21 b1921 = (OneWireContainer21) _peripherique;

			if(b1921 != null)
			{
				try{
					// The running mission is disabled and memory is cleared before the status is
					// read, so the buffer below starts from the cleared state.
					b1921.disableMission();
					b1921.clearMemory();
					byte[] donneesAvant = b1921.readDevice();
					// Settings are staged in a copy of the status buffer and sent in one
					// writeDevice call. The flag offsets and masks are the device's own and are
					// used as they stand.
					byte[] donnees = donneesAvant.clone();
					b1921.setFlag(532, (byte) 1, false, donnees);
					b1921.setFlag(532, (byte) 2, false, donnees);
					b1921.setFlag(532, (byte) 4, false, donnees);
					// Unlike the setFlag calls around it, this writes straight to the device
					// instead of into the buffer.
					b1921.writeByte(532, (byte)128);
					b1921.setFlag(526, (byte) 8, rollOver, donnees);
					// Alarm index 1 takes the high threshold and index 0 the low one, the same
					// indexes the downloads read back as alarmeMax and alarmeMin.
					b1921.setTemperatureAlarm(1, alarmeMax, donnees);
					b1921.setTemperatureAlarm(0, alarmeMin, donnees);
					if (synchro) 
						b1921.setClock(new Date().getTime(), donnees);
					b1921.setMissionStartDelay(delai, donnees);
					b1921.setClockRunEnable(true, donnees);
					// The buffer is written before enableMission, so the alarms, clock and delay
					// are already on the device when sampling starts; frequence is the sampling
					// interval handed to the library.
					b1921.writeDevice(donnees);
					b1921.enableMission(frequence);
					retour="Mission Start";
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
					return retour;
				}
			}else{
				retour="PbButton";
			}

			Enumeration<PagedMemoryBank> banques = b1921.getMemoryBanks();
			// The text is framed as a length byte, the text and two CRC bytes before writing. Each
			// character is then cut to its low 8 bits by the byte cast, so characters above 255 do
			// not survive.
			texte=CRC16fix(texte);

			while (banques.hasMoreElements()) {
				PagedMemoryBank banque = banques.nextElement();
				// The framed text is written at offset 0 of every general-purpose bank, not only
				// the first.
				if (banque.isGeneralPurposeMemory()) {
					int taille=texte.length();
					byte[] wbuf = new byte[taille];
					for(int t=0;t<taille;t++){
						wbuf[t]=(byte)texte.charAt(t);
					}
					banque.write(0, wbuf, 0, wbuf.length);

				}
			}

			// Exclusive use is released only while the adapter is still set.
			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else{
			if (_adaptateur == null) {
				return "NoAdapter";
			}
			// Reached when ouvrir failed or the type did not match. The device test separates a
			// wrong button from no button.
			if(_peripherique != null && !type.contains("1921")){
				return "PbButton";
			}
		}

		fermer();

		return retour;
	}

	/**
	 * Takes the text as hex pairs, so "414243" becomes "ABC" before framing; invalid or odd-length
	 * hex becomes an empty text.
	 */
	public static String mission1921WD(int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMax, double alarmeMin, String texte) throws OneWireIOException, OneWireException {
		return mission1921(frequence,delai,synchro,rollOver,alarmeMax,alarmeMin,hex2string(texte));
	}

	/**
	 * Clears FTBE_Bouton, then FTBE_mission1921 stores its status there; the return value is that
	 * same status.
	 */
	public static String FTBE_mission1921WD(String Address,int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMax, double alarmeMin) throws OneWireIOException, OneWireException {
		FTBE_Bouton="";
		FTBE_mission1921(Address,frequence,delai,synchro,rollOver,alarmeMax,alarmeMin);
		return FTBE_Bouton;
	}

	/**
	 * Reads one alarm history of a class-21 button and returns entries of the form "yyyyMMddHHmmss
	 * duration;". The history selector byte is 4 when h1_b0 is 0 and 2 otherwise. Each 4-byte
	 * entry holds a 3-byte sample offset, low byte first, then a count. The start is mission start
	 * plus (offset - 1) sample periods in minutes, and the duration is count times the sample
	 * rate. Returns "NoAdapter" without an adapter and "PbButton" on errors.
	 */
	public static String getAlarmHistory1921(int h1_b0) throws OneWireException {
		String retour = "NoButton";
		if (ouvrir()) {
			_adaptateur.beginExclusive(true);
			_peripherique.setSpeed(2, false);
			OneWireContainer21 b1921 = (OneWireContainer21) _peripherique;

			if (b1921 != null) {
				try {
					byte[] donnees = b1921.readDevice();
					byte[] logs;
					if (h1_b0 == 0)
						logs = b1921.getAlarmHistory((byte) 4);
					else
						logs = b1921.getAlarmHistory((byte) 2);
					int offset;
					int counter;
					retour = "";
					int sample_rate = b1921.getSampleRate(donnees);
					Date mTimeStamp = b1921.getMissionTimeStamp(donnees).getTime();
					long tempsOffset;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					// chaque entree : offset sur 3 octets (poids faible en premier) puis compteur
					for (int i = 0; i < logs.length / 4; i++) {
						// Masking after the multiply keeps only the byte's 8 bits even when the
						// Java byte is negative. Example entry 0x05, 0x01, 0x00, 0x03: a = 0, b =
						// 256, c = 5, so offset = 261 and counter = 3.
						int a = 0xFF0000 & logs[2 + i * 4] * 65536;
						int b = 0x00FF00 & logs[1 + i * 4] * 256;
						int c = 0x0000FF & logs[0 + i * 4];
						offset = a | b | c;

						counter = logs[3 + i * 4] & 255;
						// With a sample rate of 2 and offset 261 the time is 2 * 260 * 60 000 ms,
						// which is 520 minutes after mission start, and the duration written is 3
						// * 2 = 6.
						tempsOffset = mTimeStamp.getTime() + sample_rate * (offset - 1) * 60L * 1000;
						retour += sdf.format(tempsOffset) + " " + counter * sample_rate + ";";
					}
					System.out.println("a " + retour);
				} catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton" + " --> " + e);
					retour = "PbButton";
					fermer();
				}
			} else {
				retour = "PbButton";
			}

			// The catch above calls fermer, which nulls the adapter, so this guard skips
			// endExclusive after an error.
			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else if (_adaptateur == null) {
			return "NoAdapter";
		}

		fermer();

		return retour;
	}

	/**
	 * Programs a new mission on a class-41 button whose type contains "1922", enabling only
	 * channel 0, then writes the framed text into general-purpose memory. Status words are the
	 * same as for mission1921. The requested resolution is mapped (0.1 to 0.0625, anything else to
	 * 0.5). For a type containing "DS1922E" the alarm thresholds are scaled before they are
	 * stored.
	 */
	public static String mission1922(int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMax, double alarmeMin, String texte, boolean waitAlarm, int minOuSec, double resolution) throws OneWireIOException, OneWireException {
		String retour = "NoButton";

		String type = getIdType();

		if(ouvrir() && type.contains("1922")){
			_adaptateur.beginExclusive(true);
			_peripherique.setSpeed(2, false);
			OneWireContainer41 b1922 = (OneWireContainer41) _peripherique;
			if(b1922 != null)
			{
				try{
					b1922.setSpeed(2,false);
					// Stop, clear and clear-results come before readDevice, so the buffer reflects
					// a stopped device with empty memory.
					b1922.stopMission();
					b1922.clearMemory();
					b1922.clearMissionResults();

					byte[] donnees;
					donnees = b1922.readDevice();
					b1922.setFlag(18,(byte)0x02,false, donnees);
					if (synchro)
					{
						b1922.setClock(new Date().getTime(), donnees);
					}
					// A non-zero minOuSec sets this mask in the buffer and zero clears it,
					// matching the minute or second sampling passed to startNewMission below.
					b1922.setFlag(530, (byte)0x02, minOuSec != 0, donnees);

					b1922.setClockRunEnable(true, donnees);
					b1922.writeDevice(donnees);

					// Example: 0.1 becomes 0.0625, and 0.5 or any other value (including 0.0625
					// itself) becomes 0.5. redemarrerMission1922 reports 0.0625 as 0.1, so a
					// restart keeps the setting.
					if(resolution==0.1){
						resolution=0.0625;
					}else{
						resolution=0.5;
					}

					// The mapped value is compared with the first resolution the library lists for
					// channel 0; without a match the second listed entry is set. The resolution is
					// then set again directly from the mapped value below.
					if (resolution == b1922.getMissionResolutions(0)[0])
						b1922.setMissionResolution(0, b1922.getMissionResolutions(0)[0]);
					else
						b1922.setMissionResolution(0, b1922.getMissionResolutions(0)[1]);
					// The three-argument setFlag writes straight to the device rather than into
					// the buffer, which has already been written above.
					b1922.setFlag(19, (byte)1, true);
					b1922.setMissionResolution(0, resolution);
					b1922.setTemperatureCalibrationRegisterUsage(true);
					if(type.contains("DS1922E")){
						// Example: thresholds 140 and 15 become 29 and -33.5. The download methods
						// reverse this with (x + 41) * 2, so 29 reads back as 140.
						alarmeMin=alarmeMin/2-41; 
						alarmeMax=alarmeMax/2-41;
					}
					
					b1922.setMissionAlarm(0, 1, alarmeMax);
					b1922.setMissionAlarm(0, 0, alarmeMin);
					b1922.setMissionAlarmEnable(0, 1, true);
					b1922.setMissionAlarmEnable(0, 0, true);
					// Only channel 0 is enabled; the other array entries keep their default of
					// false.
					boolean enableChannel[] = new boolean[b1922.getNumberMissionChannels()];
					enableChannel[0] = true;
					b1922.setStartUponTemperatureAlarmEnable(waitAlarm);
					// Minutes are converted to seconds: frequence 5 with minOuSec 0 gives 300, and
					// with minOuSec 1 it gives 5.
					b1922.startNewMission(frequence * (minOuSec == 0 ? 60 : 1), delai, rollOver, synchro, enableChannel);
					retour="Mission Start";
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
					return retour;
				}
			}else{
				retour="PbButton";

			}

			Enumeration<PagedMemoryBank> banques = b1922.getMemoryBanks();
			texte=CRC16fix(texte);

			while (banques.hasMoreElements()) {
				PagedMemoryBank banque = banques.nextElement();
				if (banque.isGeneralPurposeMemory()) {
					int taille=texte.length();
					byte[] wbuf = new byte[taille];
					for(int t=0;t<taille;t++){
						wbuf[t]=(byte)texte.charAt(t);
					}
					banque.write(0, wbuf, 0, wbuf.length);
				}
			}

			// Same guard as in the other methods: no endExclusive once the adapter has been
			// cleared.
			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else{
			if (_adaptateur == null) {
				return "NoAdapter";
			}
			if(_peripherique != null && !type.contains("1922")){
				return "PbButton";
			}
		}

		fermer();

		return retour;
	}

	/**
	 * Address-selected variant of mission1922: it makes no type check, writes no text, and
	 * replaces both alarm thresholds with 50 whatever values were passed. On an exception the port
	 * is freed and the method goes on to return "PbButton" instead of returning early. When
	 * opening fails it returns "NoAdapter", or "PbButton" if a device is still set, otherwise
	 * "NoButton".
	 */
	public static String FTBE_mission1922(String Address,int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMax, double alarmeMin, boolean waitAlarm, int minOuSec, double resolution) throws OneWireIOException, OneWireException {
		String retour = "NoButton";

		if(FTBE_ouvrir_spec(Address)){
			_adaptateur.beginExclusive(true);
			_peripherique.setSpeed(2, false);
			OneWireContainer41 b1922 = (OneWireContainer41) _peripherique;
			if(b1922 != null)
			{
				try{
					b1922.setSpeed(2,false);
					b1922.stopMission();
					b1922.clearMemory();
					b1922.clearMissionResults();

					byte[] donnees;
					donnees = b1922.readDevice();
					b1922.setFlag(18,(byte)0x02,false, donnees);
					if (synchro)
					{
						b1922.setClock(new Date().getTime(), donnees);
					}
					b1922.setFlag(530, (byte)0x02, minOuSec != 0, donnees);

					b1922.setClockRunEnable(true, donnees);
					b1922.writeDevice(donnees);

					if(resolution==0.1){
						resolution=0.0625;
					}else{
						resolution=0.5;
					}

					if (resolution == b1922.getMissionResolutions(0)[0])
						b1922.setMissionResolution(0, b1922.getMissionResolutions(0)[0]);
					else
						b1922.setMissionResolution(0, b1922.getMissionResolutions(0)[1]);
					b1922.setFlag(19, (byte)1, true);
					b1922.setMissionResolution(0, resolution);
					b1922.setTemperatureCalibrationRegisterUsage(true);
					
					// The alarmeMin and alarmeMax parameters are overwritten here;
					// FTBE_download1922 likewise reports 50 for both.
					alarmeMin=50;
					alarmeMax=50;
					
					b1922.setMissionAlarm(0, 1, alarmeMax);
					b1922.setMissionAlarm(0, 0, alarmeMin);
					b1922.setMissionAlarmEnable(0, 1, true);
					b1922.setMissionAlarmEnable(0, 0, true);
					boolean enableChannel[] = new boolean[b1922.getNumberMissionChannels()];
					enableChannel[0] = true;
					b1922.setStartUponTemperatureAlarmEnable(waitAlarm);
					b1922.startNewMission(frequence * (minOuSec == 0 ? 60 : 1), delai, rollOver, synchro, enableChannel);
					retour="Mission Start";
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
				}
			}else{
				retour="PbButton";

			}

			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else{
			if (_adaptateur == null) {
				return "NoAdapter";
			}
			// A device left set after a failed open gives "PbButton". An unmatched address clears
			// the device, so that case ends in "NoButton".
			if(_peripherique != null){
				return "PbButton";
			}
		}

		fermer();

		return retour;
	}

	/**
	 * Hex-text wrapper around mission1922 that decodes texte from hex pairs first.
	 */
	public static String mission1922WD(int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMax, double alarmeMin, String texte, boolean waitAlarm, int minOuSec, double resolution) throws OneWireIOException, OneWireException {
		return mission1922(frequence, delai, synchro, rollOver, alarmeMax, alarmeMin, hex2string(texte), waitAlarm, minOuSec, resolution);
	}

	/**
	 * Passes every argument through unchanged; the address variant has no text to decode.
	 */
	public static String FTBE_mission1922WD(String Address,int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMax, double alarmeMin, boolean waitAlarm, int minOuSec, double resolution) throws OneWireIOException, OneWireException {
		return FTBE_mission1922(Address,frequence, delai, synchro, rollOver, alarmeMax, alarmeMin, waitAlarm, minOuSec, resolution);
	}

	/**
	 * Programs a two-channel mission on a type containing "1923": temperature on channel 0 and
	 * humidity on channel 1, each with high and low alarms, and then writes the framed text. The
	 * container comes from the adapter after targeting family 65 rather than from _peripherique.
	 * Humidity thresholds are converted with hum2halm and written bit by bit into the buffer.
	 * Status words match mission1921.
	 */
	public static String mission1923(int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMaxTemp, double alarmeMinTemp, double alarmeMaxHum, double alarmeMinHum, String texte, boolean waitAlarm, int minOuSec, double resolution) throws OneWireIOException, OneWireException {
		String retour = "NoButton";

		String type = getIdType();

		if(ouvrir() && type.contains("1923")){
			_adaptateur.beginExclusive(true);
			_adaptateur.targetFamily(65);
			// The container the adapter hands out is used from here on, not the one ouvrir
			// selected.
			OneWireContainer41 b1923 = (OneWireContainer41) _adaptateur.getDeviceContainer();
			if(b1923 != null)
			{

				try{


					b1923.setSpeed(2,false);
					b1923.stopMission();
					b1923.clearMemory();
					b1923.clearMissionResults();

					byte[] donnees;
					donnees = b1923.readDevice();
					if (synchro)
						b1923.setClock(new Date().getTime(), donnees);

					b1923.setClockRunEnable(true, donnees);

					// Example: 13 and 88 percent give 69 and 187.
					int alarmeMaxHALM=hum2halm(alarmeMaxHum);
					int alarmeMinHALM=hum2halm(alarmeMinHum);

					// ecriture bit par bit des seuils d'alarme humidite
					for(int i = 7; i >= 0; i--){

						// Sets each of the 8 bits from 128 down to 1 by subtracting powers of two,
						// so 69 sets 64, 4 and 1. A value above 255 sets every bit and is stored
						// as 255. (byte)Math.pow(2, 7) narrows 128.0 to -128, whose bit pattern is
						// the top bit, so the mask is still correct.
						if(alarmeMinHALM-Math.pow(2, i)>=0){
							b1923.setFlag(10,(byte)Math.pow(2, i),true, donnees);
							alarmeMinHALM-=Math.pow(2, i);

						}else{
							b1923.setFlag(10,(byte)Math.pow(2, i),false, donnees);
						}

					}

					for(int i = 7; i >= 0; i--){

						if(alarmeMaxHALM-Math.pow(2, i)>=0){
							b1923.setFlag(11,(byte)Math.pow(2, i),true, donnees);
							alarmeMaxHALM-=Math.pow(2, i);
						}else{
							b1923.setFlag(11,(byte)Math.pow(2, i),false, donnees);
						}

					}

					// The buffer is written, read back, and written again after clearing the mask
					// in byte 18, so that change is applied on top of what the device now holds.
					b1923.writeDevice(donnees);
					donnees = b1923.readDevice();
					b1923.setFlag(18,(byte)0x02,false, donnees);
					b1923.writeDevice(donnees);


					// The raw resolution argument is compared with the first resolution the
					// library lists for channel 0. A match selects the first listed entry on both
					// channels, and anything else selects the second entry on both.
					if (resolution == b1923.getMissionResolutions(0)[0]){
						b1923.setMissionResolution(0, b1923.getMissionResolutions(0)[0]);
						b1923.setMissionResolution(1, b1923.getMissionResolutions(1)[0]);
					}
					else{
						b1923.setMissionResolution(0, b1923.getMissionResolutions(0)[1]);
						b1923.setMissionResolution(1, b1923.getMissionResolutions(1)[1]);
					}

					b1923.setMissionAlarm(0, 1, alarmeMaxTemp);
					b1923.setMissionAlarm(0, 0, alarmeMinTemp);
					b1923.setMissionAlarmEnable(0, 1, true);
					b1923.setMissionAlarmEnable(0, 0, true);
					b1923.setFlag(19, (byte)1, true);
					b1923.setTemperatureCalibrationRegisterUsage(true);
					b1923.setStartUponTemperatureAlarmEnable(waitAlarm);
					boolean enableChannel[] = new boolean[b1923.getNumberMissionChannels()];
					enableChannel[0] = true;
					enableChannel[1] = true;
					b1923.setMissionAlarmEnable(1, 1, true);
					b1923.setMissionAlarmEnable(1, 0, true);									
					// When synchro is true the clock was already set in the buffer above; here the
					// synchro argument to startNewMission is passed as false.
					b1923.startNewMission(frequence * (minOuSec == 0 ? 60 : 1), delai, rollOver, false, enableChannel);


					retour="Mission Start";
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
					return retour;
				}
			}else{
				retour="PbButton";

			}

			// As in the other mission methods, the text is framed by CRC16fix and written at
			// offset 0 of each general-purpose bank.
			Enumeration<PagedMemoryBank> banques = b1923.getMemoryBanks();
			texte=CRC16fix(texte);

			while (banques.hasMoreElements()) {
				PagedMemoryBank banque = banques.nextElement();
				if (banque.isGeneralPurposeMemory()) {
					int taille=texte.length();
					byte[] wbuf = new byte[taille];
					for(int t=0;t<taille;t++){
						wbuf[t]=(byte)texte.charAt(t);
					}
					banque.write(0, wbuf, 0, wbuf.length);
				}
			}

			_adaptateur.endExclusive();
		}else{
			if (_adaptateur == null) {
				return "NoAdapter";
			}
			if(_peripherique != null && !type.contains("1923")){
				return "PbButton";
			}
		}

		fermer();

		return retour;
	}

	public static String mission1923WD(int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMaxTemp, double alarmeMinTemp, double alarmeMaxHum, double alarmeMinHum, String texte, boolean waitAlarm, int minOuSec, double resolution) throws OneWireIOException, OneWireException {
		return mission1923(frequence,delai,synchro,rollOver,alarmeMaxTemp,alarmeMinTemp,alarmeMaxHum,alarmeMinHum,hex2string(texte),waitAlarm,minOuSec,resolution);
	}

	/**
	 * Like mission1923, but with separate temperature and humidity resolutions, each compared with
	 * the first entry the library lists for its own channel, and with synchro passed on to
	 * startNewMission. The buffer is written once after the humidity bits, without the extra read
	 * and the byte-18 change.
	 */
	public static String mission1923RH(int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMaxTemp, double alarmeMinTemp, double alarmeMaxHum, double alarmeMinHum, String texte, boolean waitAlarm, int minOuSec, double resolutionTemp, double resolutionHum) throws OneWireIOException, OneWireException {
		String retour = "NoButton";

		String type = getIdType();

		if(ouvrir() && type.contains("1923")){
			_adaptateur.beginExclusive(true);
			_adaptateur.targetFamily(65);
			OneWireContainer41 b1923 = (OneWireContainer41) _adaptateur.getDeviceContainer();
			if(b1923 != null)
			{

				try{


					b1923.setSpeed(2,false);
					b1923.stopMission();
					b1923.clearMemory();
					b1923.clearMissionResults();

					byte[] donnees;
					donnees = b1923.readDevice();
					if (synchro)
						b1923.setClock(new Date().getTime(), donnees);

					b1923.setClockRunEnable(true, donnees);

					int alarmeMaxHALM=hum2halm(alarmeMaxHum);
					int alarmeMinHALM=hum2halm(alarmeMinHum);

					// ecriture bit par bit des seuils d'alarme humidite
					for(int i = 7; i >= 0; i--){

						if(alarmeMinHALM-Math.pow(2, i)>=0){
							b1923.setFlag(10,(byte)Math.pow(2, i),true, donnees);
							alarmeMinHALM-=Math.pow(2, i);

						}else{
							b1923.setFlag(10,(byte)Math.pow(2, i),false, donnees);
						}

					}

					for(int i = 7; i >= 0; i--){

						if(alarmeMaxHALM-Math.pow(2, i)>=0){
							b1923.setFlag(11,(byte)Math.pow(2, i),true, donnees);
							alarmeMaxHALM-=Math.pow(2, i);
						}else{
							b1923.setFlag(11,(byte)Math.pow(2, i),false, donnees);
						}

					}

					b1923.writeDevice(donnees);


					// A match selects the first listed resolution and anything else the second;
					// the two channels are decided independently.
					if (resolutionTemp == b1923.getMissionResolutions(0)[0]){
						b1923.setMissionResolution(0, b1923.getMissionResolutions(0)[0]);
					}
					else{
						b1923.setMissionResolution(0, b1923.getMissionResolutions(0)[1]);
					}

					if(resolutionHum == b1923.getMissionResolutions(1)[0]){
						b1923.setMissionResolution(1, b1923.getMissionResolutions(1)[0]);
					}else{
						b1923.setMissionResolution(1, b1923.getMissionResolutions(1)[1]);
					}

					b1923.setMissionAlarm(0, 1, alarmeMaxTemp);
					b1923.setMissionAlarm(0, 0, alarmeMinTemp);
					b1923.setMissionAlarmEnable(0, 1, true);
					b1923.setMissionAlarmEnable(0, 0, true);
					b1923.setFlag(19, (byte)1, true);
					b1923.setTemperatureCalibrationRegisterUsage(true);
					b1923.setStartUponTemperatureAlarmEnable(waitAlarm);
					boolean enableChannel[] = new boolean[b1923.getNumberMissionChannels()];
					enableChannel[0] = true;
					enableChannel[1] = true;
					b1923.setMissionAlarmEnable(1, 1, true);
					b1923.setMissionAlarmEnable(1, 0, true);									
					b1923.startNewMission(frequence * (minOuSec == 0 ? 60 : 1), delai, rollOver, synchro, enableChannel);


					retour="Mission Start";
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
					return retour;
				}
			}else{
				retour="PbButton";

			}

			Enumeration<PagedMemoryBank> banques = b1923.getMemoryBanks();
			texte=CRC16fix(texte);

			while (banques.hasMoreElements()) {
				PagedMemoryBank banque = banques.nextElement();
				if (banque.isGeneralPurposeMemory()) {
					int taille=texte.length();
					byte[] wbuf = new byte[taille];
					for(int t=0;t<taille;t++){
						wbuf[t]=(byte)texte.charAt(t);
					}
					banque.write(0, wbuf, 0, wbuf.length);
				}
			}
			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else{
			if (_adaptateur == null) {
				return "NoAdapter";
			}
			if(_peripherique != null && !type.contains("1923")){
				return "PbButton";
			}
		}

		fermer();

		return retour;
	}

	/**
	 * Address-selected variant of mission1923RH with no type check and no text write. On an
	 * exception the port is freed and the method goes on to return "PbButton". Failure words
	 * follow FTBE_mission1922.
	 */
	public static String FTBE_mission1923RH(String Address,int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMaxTemp, double alarmeMinTemp, double alarmeMaxHum, double alarmeMinHum, boolean waitAlarm, int minOuSec, double resolutionTemp, double resolutionHum) throws OneWireIOException, OneWireException {
		String retour = "NoButton";

		if(FTBE_ouvrir_spec(Address)){
			_adaptateur.beginExclusive(true);
			_adaptateur.targetFamily(65);
			OneWireContainer41 b1923 = (OneWireContainer41) _adaptateur.getDeviceContainer();
			if(b1923 != null)
			{

				try{


					b1923.setSpeed(2,false);
					b1923.stopMission();
					b1923.clearMemory();
					b1923.clearMissionResults();

					byte[] donnees;
					donnees = b1923.readDevice();
					if (synchro)
						b1923.setClock(new Date().getTime(), donnees);

					b1923.setClockRunEnable(true, donnees);

					int alarmeMaxHALM=hum2halm(alarmeMaxHum);
					int alarmeMinHALM=hum2halm(alarmeMinHum);

					// ecriture bit par bit des seuils d'alarme humidite
					for(int i = 7; i >= 0; i--){

						if(alarmeMinHALM-Math.pow(2, i)>=0){
							b1923.setFlag(10,(byte)Math.pow(2, i),true, donnees);
							alarmeMinHALM-=Math.pow(2, i);

						}else{
							b1923.setFlag(10,(byte)Math.pow(2, i),false, donnees);
						}

					}

					for(int i = 7; i >= 0; i--){

						if(alarmeMaxHALM-Math.pow(2, i)>=0){
							b1923.setFlag(11,(byte)Math.pow(2, i),true, donnees);
							alarmeMaxHALM-=Math.pow(2, i);
						}else{
							b1923.setFlag(11,(byte)Math.pow(2, i),false, donnees);
						}

					}

					b1923.writeDevice(donnees);


					if (resolutionTemp == b1923.getMissionResolutions(0)[0]){
						b1923.setMissionResolution(0, b1923.getMissionResolutions(0)[0]);
					}
					else{
						b1923.setMissionResolution(0, b1923.getMissionResolutions(0)[1]);
					}

					if(resolutionHum == b1923.getMissionResolutions(1)[0]){
						b1923.setMissionResolution(1, b1923.getMissionResolutions(1)[0]);
					}else{
						b1923.setMissionResolution(1, b1923.getMissionResolutions(1)[1]);
					}

					b1923.setMissionAlarm(0, 1, alarmeMaxTemp);
					b1923.setMissionAlarm(0, 0, alarmeMinTemp);
					b1923.setMissionAlarmEnable(0, 1, true);
					b1923.setMissionAlarmEnable(0, 0, true);
					b1923.setFlag(19, (byte)1, true);
					b1923.setTemperatureCalibrationRegisterUsage(true);
					b1923.setStartUponTemperatureAlarmEnable(waitAlarm);
					boolean enableChannel[] = new boolean[b1923.getNumberMissionChannels()];
					enableChannel[0] = true;
					enableChannel[1] = true;
					b1923.setMissionAlarmEnable(1, 1, true);
					b1923.setMissionAlarmEnable(1, 0, true);									
					b1923.startNewMission(frequence * (minOuSec == 0 ? 60 : 1), delai, rollOver, synchro, enableChannel);


					retour="Mission Start";
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
				}
			}else{
				retour="PbButton";

			}

			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else{
			if (_adaptateur == null) {
				return "NoAdapter";
			}
			if(_peripherique != null){
				return "PbButton";
			}
		}

		fermer();

		return retour;
	}

	/**
	 * Hex-text wrapper that decodes texte from hex pairs before calling mission1923RH.
	 */
	public static String mission1923RHWD(int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMaxTemp, double alarmeMinTemp, double alarmeMaxHum, double alarmeMinHum, String texte, boolean waitAlarm, int minOuSec, double resolutionTemp, double resolutionHum) throws OneWireIOException, OneWireException {
		return mission1923RH(frequence,delai,synchro,rollOver,alarmeMaxTemp,alarmeMinTemp,alarmeMaxHum,alarmeMinHum,hex2string(texte),waitAlarm,minOuSec,resolutionTemp,resolutionHum);
	}

	/**
	 * Pass-through to FTBE_mission1923RH.
	 */
	public static String FTBE_mission1923RHWD(String Address,int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMaxTemp, double alarmeMinTemp, double alarmeMaxHum, double alarmeMinHum, boolean waitAlarm, int minOuSec, double resolutionTemp, double resolutionHum) throws OneWireIOException, OneWireException {
		return FTBE_mission1923RH(Address,frequence,delai,synchro,rollOver,alarmeMaxTemp,alarmeMinTemp,alarmeMaxHum,alarmeMinHum,waitAlarm,minOuSec,resolutionTemp,resolutionHum);
	}

	/**
	 * Only writes texte, framed by CRC16fix, to every general-purpose bank of a class-10 button
	 * after reading its status. No sampling is configured, so "Mission Start" here only means the
	 * text was written. Read and write errors propagate to the caller. Unlike the other methods, a
	 * failed ouvrir with an adapter present gives "PbButton".
	 */
	public static String mission1920(String texte) throws OneWireIOException, OneWireException {

		String retour="NoButton";

		if(ouvrir()){
			_adaptateur.beginExclusive(true);
			_peripherique.setupContainer(_adaptateur,_adaptateur.getAddressAsString());
			OneWireContainer10 b1920 = (OneWireContainer10) _peripherique;

			if(b1920 != null)
			{
				b1920.readDevice();
				retour="Mission Start";
			}else{
				retour="PbButton";
			}

			Enumeration<PagedMemoryBank> banques = b1920.getMemoryBanks();
			texte=CRC16fix(texte);

			while (banques.hasMoreElements()) {
				PagedMemoryBank banque = banques.nextElement();
				if (banque.isGeneralPurposeMemory()) {
					int taille=texte.length();
					byte[] wbuf = new byte[taille];
					for(int t=0;t<taille;t++){
						wbuf[t]=(byte)texte.charAt(t);
					}
					banque.write(0, wbuf, 0, wbuf.length);
				}
			}

			_adaptateur.endExclusive();
		}else if (_adaptateur == null) {
			retour = "NoAdapter";

		}else{
			retour="PbButton";

		}

		fermer();

		return retour;
	}

	/**
	 * Frees the port and then ends the whole JVM with System.exit, not just the applet.
	 */
	@Override
	public void stop() {
		fermer();
		System.exit(0);
	}

	/**
	 * Static form of stop for callers without the applet instance; it also ends the JVM.
	 */
	public static void tuer() {
		fermer();
		System.exit(0);
	}

	@Override
	public void destroy() {
		// Frees the port, then delegates to stop, which exits the JVM.
		fermer();
		this.stop();
	}

	/**
	 * Downloads a class-21 button and returns 14 fields, each followed by "?!?": address, mission
	 * running, mission start, rollover enabled, rollover occurred, stored text, host time, device
	 * clock, mission sample count, device sample count, sample rate, low alarm, high alarm and the
	 * temperature log. Errors give "PbButton", no adapter gives "NoAdapter", and no button gives
	 * "NoButton".
	 */
	public static String download1921() throws OneWireIOException, OneWireException {
		String retour = "NoButton";

		if(ouvrir()){
			_adaptateur.beginExclusive(true);
			_peripherique.setSpeed(2,false);
			OneWireContainer21 b1921 = (OneWireContainer21) _peripherique;

			if(b1921 != null)
			{
				try{
					byte[] donnees = b1921.readDevice();

					Calendar cal = b1921.getMissionTimeStamp(donnees);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					String numeroSerie = b1921.getAddressAsString();
					String mission_en_cours = b1921.getFlag(532, (byte) 32, donnees)?"true":"false";
					String debutMission = sdf.format(cal.getTime());
					String rollover = b1921.getFlag(526, (byte) 8, donnees)?"true":"false";
					// Rollover is reported as having happened when the first log offset is above
					// zero.
					String rolloverEffectue = b1921.getFirstLogOffset(donnees) > 0?"true":"false";
					String date = sdf.format(new Date());
					String rtc = sdf.format(b1921.getClock(donnees));

					String nbMissions = Integer.toString(b1921.getMissionSamplesCounter(donnees));
					String nbMesures = Integer.toString(b1921.getDeviceSamplesCounter(donnees));

					String sample_rate = Integer.toString(b1921.getSampleRate(donnees));

					// Rounded to the nearest half degree: 23.3 gives round(46.6) = 47, which
					// becomes 23.5.
					String alarmeMin = Double.toString(Math.round(b1921.getTemperatureAlarm(0, donnees)*2)/2.0);
					String alarmeMax = Double.toString(Math.round(b1921.getTemperatureAlarm(1, donnees)*2)/2.0);

					byte[] log = b1921.getTemperatureLog(donnees);
					String tempLogStr="";
					long t=b1921.getMissionTimeStamp(donnees).getTimeInMillis();
					// The log begins with the mission start plus the first log offset, formatted
					// to the minute and followed by ";", then each decoded sample followed by "|".
					// Only this first timestamp is written.
					long tf=b1921.getFirstLogOffset(donnees)+t;	

					SimpleDateFormat sdfM = new SimpleDateFormat("yyyyMMddHHmm");
					for(int i=0;i<log.length;i++){
						if(i==0){
							tempLogStr+=sdfM.format(tf)+";";
						}
						tempLogStr+=b1921.decodeTemperature(log[i])+"|";
						t+=b1921.getSampleRate(donnees)*60*1000;
					}
					String strTmp="";
					Enumeration<PagedMemoryBank> banques_en = b1921.getMemoryBanks();

					// strTmp is reset for each general-purpose bank, so only the last such bank's
					// text survives; zero bytes are skipped.
					while (banques_en.hasMoreElements()) 
					{
						MemoryBank banque = banques_en.nextElement();

						if (banque.isGeneralPurposeMemory()) 
						{
							byte byteArray[] = new byte[banque.getSize()];
							banque.read(0, false, byteArray, 0, byteArray.length);
							strTmp="";
							for(int i = 0; i < byteArray.length; i++){
								if(byteArray[i]!=0){
									strTmp+=(char)(byteArray[i]&0xFF);
								}
							}
						}
					}

					// Keeps the text after the last "??" and then cuts it at the first "}}".
					// Example: "ab??hello}}rest" gives "hello"; text with neither marker is kept
					// whole.
					String strNVRAM = strTmp.split("\\?\\?")[strTmp.split("\\?\\?").length-1].split("}}")[0];

					retour="";
					retour+=numeroSerie+"?!?";
					retour+=mission_en_cours+"?!?";
					retour+=debutMission+"?!?";
					retour+=rollover+"?!?";
					retour+=rolloverEffectue+"?!?";
					retour+=strNVRAM+"?!?";
					retour+=date+"?!?";
					retour+=rtc+"?!?";
					retour+=nbMissions+"?!?";
					retour+=nbMesures+"?!?";
					retour+=sample_rate+"?!?";
					retour+=alarmeMin+"?!?";
					retour+=alarmeMax+"?!?";
					retour+=tempLogStr+"?!?";
					System.out.println(retour);
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
				}
			}
			else
			{
				retour="PbButton";

			}

			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else if (_adaptateur == null) {
			return "NoAdapter";

		}

		fermer();

		return retour;
	}

	/**
	 * Same download as download1921, but it selects the button by address and omits the
	 * stored-text field, so its record has 13 fields. A consumer parsing by position must know
	 * which method produced the record.
	 */
	public static String FTBE_download1921(String Address) throws OneWireIOException, OneWireException {
		String retour = "NoButton";

		if(FTBE_ouvrir_spec(Address)){
			_adaptateur.beginExclusive(true);
			_peripherique.setSpeed(2,false);
			OneWireContainer21 b1921 = (OneWireContainer21) _peripherique;

			if(b1921 != null)
			{
				try{
					byte[] donnees = b1921.readDevice();

					Calendar cal = b1921.getMissionTimeStamp(donnees);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					String numeroSerie = b1921.getAddressAsString();
					String mission_en_cours = b1921.getFlag(532, (byte) 32, donnees)?"true":"false";
					String debutMission = sdf.format(cal.getTime());
					String rollover = b1921.getFlag(526, (byte) 8, donnees)?"true":"false";
					String rolloverEffectue = b1921.getFirstLogOffset(donnees) > 0?"true":"false";
					String date = sdf.format(new Date());
					String rtc = sdf.format(b1921.getClock(donnees));

					String nbMissions = Integer.toString(b1921.getMissionSamplesCounter(donnees));
					String nbMesures = Integer.toString(b1921.getDeviceSamplesCounter(donnees));

					String sample_rate = Integer.toString(b1921.getSampleRate(donnees));

					String alarmeMin = Double.toString(Math.round(b1921.getTemperatureAlarm(0, donnees)*2)/2.0);
					String alarmeMax = Double.toString(Math.round(b1921.getTemperatureAlarm(1, donnees)*2)/2.0);

					byte[] log = b1921.getTemperatureLog(donnees);
					String tempLogStr="";
					long t=b1921.getMissionTimeStamp(donnees).getTimeInMillis();
					long tf=b1921.getFirstLogOffset(donnees)+t;	

					SimpleDateFormat sdfM = new SimpleDateFormat("yyyyMMddHHmm");
					for(int i=0;i<log.length;i++){
						if(i==0){
							tempLogStr+=sdfM.format(tf)+";";
						}
						tempLogStr+=b1921.decodeTemperature(log[i])+"|";
						t+=b1921.getSampleRate(donnees)*60*1000;
					}

					retour="";
					retour+=numeroSerie+"?!?";
					retour+=mission_en_cours+"?!?";
					retour+=debutMission+"?!?";
					retour+=rollover+"?!?";
					retour+=rolloverEffectue+"?!?";
					retour+=date+"?!?";
					retour+=rtc+"?!?";
					retour+=nbMissions+"?!?";
					retour+=nbMesures+"?!?";
					retour+=sample_rate+"?!?";
					retour+=alarmeMin+"?!?";
					retour+=alarmeMax+"?!?";
					retour+=tempLogStr+"?!?";
					System.out.println(retour);
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
				}
			}
			else
			{
				retour="PbButton";

			}

			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else if (_adaptateur == null) {
			return "NoAdapter";

		}

		fermer();

		return retour;
	}

	/**
	 * Downloads a class-41 button and returns 18 fields separated by "?!?": the 14 of
	 * download1921, then a seconds flag ("1" or "0"), the temperature resolution, and the
	 * start-on-alarm and wait-for-alarm flags. The stored text is read from the last
	 * general-purpose bank and cut at the first "}}". Alarm thresholds are decoded per type, and
	 * for a type exactly equal to "DS1922E" 55 is added to each sample.
	 */
	public static String download1922Flex() throws OneWireIOException, OneWireException {

		String type=getIdType();

		String retour = "NoButton";

		if(ouvrir() && !type.equals("0")){
			_adaptateur.beginExclusive(true);
			_peripherique.setupContainer(_adaptateur,_adaptateur.getAddressAsString());
			_peripherique.setSpeed(2,false);
			OneWireContainer41 b1922 = (OneWireContainer41) _peripherique;

			if(b1922 != null)
			{
				try{
					byte[] donnees = b1922.readDevice();
					b1922.loadMissionResults();

					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(b1922.getMissionTimeStamp(0));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


					double iAlarmeMin = b1922.getTemperatureAlarm(0, donnees);
					double iAlarmeMax = b1922.getTemperatureAlarm(1, donnees);
					// The E thresholds were scaled when written (x / 2 - 41), and this reverses
					// it: 29 gives (29 + 41) * 2 = 140.
					if(type.contains("DS1922E")){
						iAlarmeMin = (iAlarmeMin+41)*2;
						iAlarmeMax = (iAlarmeMax+41)*2;
						
					}else if(type.contains("DS1922T") || type.contains("DS1922L")){
						iAlarmeMin=0;
						iAlarmeMax=0;
						// For L and T the thresholds are rebuilt from buffer bytes 8 (low) and 9
						// (high) as values from 0 to 255, then scaled. For L, raw 128 gives 128 /
						// 2 - 41 = 23; for T, raw 52 gives 52 / 2 - 1 = 25. Other types keep the
						// library value.
						for(int i = 7; i >= 0; i--){

							if(b1922.getFlag(8,(byte)Math.pow(2, i),donnees)){
								iAlarmeMin+=Math.pow(2, i);
							}
						}
						for(int i = 7; i >= 0; i--){

							if(b1922.getFlag(9,(byte)Math.pow(2, i),donnees)){
								iAlarmeMax+=Math.pow(2, i);
							}
						}

						if(type.contains("DS1922L")){
							iAlarmeMin=iAlarmeMin/2-41;
							iAlarmeMax=iAlarmeMax/2-41;
						}else if(type.contains("DS1922T")){
							iAlarmeMin=iAlarmeMin/2-1;
							iAlarmeMax=iAlarmeMax/2-1;
						}
					}
					iAlarmeMin = Math.round(iAlarmeMin*2)/2.0;
					iAlarmeMax = Math.round(iAlarmeMax*2)/2.0;

					// The library rate is in seconds. When the byte-18 mask is clear the rate is
					// reported in minutes by integer division, so 300 gives 5.
					int sr = b1922.getMissionSampleRate(0);
					boolean bminOuSec=b1922.getFlag(18,(byte)0x02,donnees);
					if(!bminOuSec){
						sr=sr/60;
					}

					String numeroSerie = b1922.getAddressAsString();
					String mission_en_cours = b1922.isMissionRunning()?"true":"false";
					String debutMission = sdf.format(cal.getTime());
					String rollover = b1922.isMissionRolloverEnabled()?"true":"false";
					String rolloverEffectue = b1922.hasMissionRolloverOccurred()?"true":"false";
					String strNVRAM = "";
					String date = sdf.format(new Date().getTime());
					String rtc = sdf.format(b1922.getClock(donnees));

					String nbMissions = Integer.toString(b1922.getMissionSampleCount(0));
					String nbMesures = Integer.toString(b1922.getDeviceSampleCount());

					String sample_rate = Integer.toString(sr);

					String alarmeMin = Double.toString(iAlarmeMin);
					String alarmeMax = Double.toString(iAlarmeMax);
					String wfta = b1922.isMissionWFTA()?"true":"false";

					String tempLogStr="";
					// The first sample time is the mission timestamp plus the first sample offset.
					long temps = b1922.getFirstSampleOffset(0);
					long temps_mesure=b1922.getMissionTimeStamp(0);
					temps_mesure+=temps;
					SimpleDateFormat sdfM = new SimpleDateFormat("yyyyMMddHHmmss");
					int nbMesuresTemp=b1922.getMissionSampleCount(0);
					double temperatureRecup ;

					double iResolution = b1922.getMissionResolution(0);
					// A device resolution of 0.0625 is reported as 0.1 and also drives the
					// rounding below; 0.5 is kept.
					if(iResolution==0.0625){
						iResolution=0.1;
					}
					int sample_rate2 = b1922.getMissionSampleRate(0)*1000;
					
					boolean typeConvert=type.equals("DS1922E");

					if(nbMesuresTemp>0){
						// Each sample is rounded to the reported resolution. At 0.1, 23.4567
						// becomes round(234.567) / 10 = 23.5; at 0.5, 23.4567 becomes round(46.91)
						// / 2 = 23.5. Only the first sample's timestamp, to the second, is
						// written.
						for(int i=0;i<nbMesuresTemp;i++){
							if(i==0){
								tempLogStr+=sdfM.format(temps_mesure)+";";
							}
							temperatureRecup=b1922.getMissionSample(0, i);
							if(typeConvert){
								temperatureRecup+=55;
							}
								
							tempLogStr+=Double.toString(Math.round(temperatureRecup*(1/iResolution))/(1/iResolution))+"|";
							temps_mesure+=sample_rate2;
						}
					}
					String strTmp="";
					Enumeration<PagedMemoryBank> banques_en = b1922.getMemoryBanks();

					while (banques_en.hasMoreElements()) 
					{
						MemoryBank banque = banques_en.nextElement();

						if (banque.isGeneralPurposeMemory()) 
						{
							byte byteArray[] = new byte[banque.getSize()];
							banque.read(0, false, byteArray, 0, byteArray.length);
							strTmp="";
							// Unlike download1921, zero bytes are kept here; the text is cut at
							// the first "}}" below.
							for(int i = 0; i < byteArray.length; i++){
								strTmp+=(char)(byteArray[i]&0xFF);
							}
						}
					}
					System.out.println("SORTIE : 11");
					strNVRAM=strTmp.split("}}")[0];

					String resolution=Double.toString(iResolution);

					String waitAlarm = b1922.isMissionSUTA()?"true":"false";

					retour="";
					retour+=numeroSerie+"?!?";
					retour+=mission_en_cours+"?!?";
					retour+=debutMission+"?!?";
					retour+=rollover+"?!?";
					retour+=rolloverEffectue+"?!?";
					retour+=strNVRAM+"?!?";
					retour+=date+"?!?";
					retour+=rtc+"?!?";
					retour+=nbMissions+"?!?";
					retour+=nbMesures+"?!?";
					retour+=sample_rate+"?!?";
					retour+=alarmeMin+"?!?";
					retour+=alarmeMax+"?!?";
					retour+=tempLogStr+"?!?";
					retour+=(bminOuSec?"1":"0")+"?!?";
					retour+=resolution+"?!?";
					retour+=waitAlarm+"?!?";
					retour+=wfta+"?!?";
					System.out.println(retour);
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
				}
			}
			else
			{
				retour="PbButton";

			}

			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else if (_adaptateur == null) {
			return "NoAdapter";

		}

		fermer();

		return retour;
	}

	/**
	 * Same as download1922Flex, except that the stored-text field is a fixed literal and
	 * general-purpose memory is not read.
	 */
	public static String download1922() throws OneWireIOException, OneWireException {

		String type=getIdType();

		String retour = "NoButton";

		if(ouvrir() && !type.equals("0")){
			_adaptateur.beginExclusive(true);
			_peripherique.setupContainer(_adaptateur,_adaptateur.getAddressAsString());
			_peripherique.setSpeed(2,false);
			OneWireContainer41 b1922 = (OneWireContainer41) _peripherique;

			if(b1922 != null)
			{
				try{
					byte[] donnees = b1922.readDevice();
					b1922.loadMissionResults();

					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(b1922.getMissionTimeStamp(0));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


					double iAlarmeMin = b1922.getTemperatureAlarm(0, donnees);
					double iAlarmeMax = b1922.getTemperatureAlarm(1, donnees);
					if(type.contains("DS1922E")){
						iAlarmeMin = (iAlarmeMin+41)*2;
						iAlarmeMax = (iAlarmeMax+41)*2;
						
					}else if(type.contains("DS1922T") || type.contains("DS1922L")){
						iAlarmeMin=0;
						iAlarmeMax=0;
						for(int i = 7; i >= 0; i--){

							if(b1922.getFlag(8,(byte)Math.pow(2, i),donnees)){
								iAlarmeMin+=Math.pow(2, i);
							}
						}
						for(int i = 7; i >= 0; i--){

							if(b1922.getFlag(9,(byte)Math.pow(2, i),donnees)){
								iAlarmeMax+=Math.pow(2, i);
							}
						}

						if(type.contains("DS1922L")){
							iAlarmeMin=iAlarmeMin/2-41;
							iAlarmeMax=iAlarmeMax/2-41;
						}else if(type.contains("DS1922T")){
							iAlarmeMin=iAlarmeMin/2-1;
							iAlarmeMax=iAlarmeMax/2-1;
						}
					}
					iAlarmeMin = Math.round(iAlarmeMin*2)/2.0;
					iAlarmeMax = Math.round(iAlarmeMax*2)/2.0;

					int sr = b1922.getMissionSampleRate(0);
					boolean bminOuSec=b1922.getFlag(18,(byte)0x02,donnees);
					if(!bminOuSec){
						sr=sr/60;
					}

					String numeroSerie = b1922.getAddressAsString();
					String mission_en_cours = b1922.isMissionRunning()?"true":"false";
					String debutMission = sdf.format(cal.getTime());
					String rollover = b1922.isMissionRolloverEnabled()?"true":"false";
					String rolloverEffectue = b1922.hasMissionRolloverOccurred()?"true":"false";
					String strNVRAM = "";
					String date = sdf.format(new Date().getTime());
					String rtc = sdf.format(b1922.getClock(donnees));

					String nbMissions = Integer.toString(b1922.getMissionSampleCount(0));
					String nbMesures = Integer.toString(b1922.getDeviceSampleCount());

					String sample_rate = Integer.toString(sr);

					String alarmeMin = Double.toString(iAlarmeMin);
					String alarmeMax = Double.toString(iAlarmeMax);
					String wfta = b1922.isMissionWFTA()?"true":"false";

					String tempLogStr="";
					long temps = b1922.getFirstSampleOffset(0);
					long temps_mesure=b1922.getMissionTimeStamp(0);
					temps_mesure+=temps;
					SimpleDateFormat sdfM = new SimpleDateFormat("yyyyMMddHHmmss");
					int nbMesuresTemp=b1922.getMissionSampleCount(0);
					double temperatureRecup ;

					double iResolution = b1922.getMissionResolution(0);
					if(iResolution==0.0625){
						iResolution=0.1;
					}
					int sample_rate2 = b1922.getMissionSampleRate(0)*1000;
					
					boolean typeConvert=type.equals("DS1922E");

					if(nbMesuresTemp>0){
						for(int i=0;i<nbMesuresTemp;i++){
							if(i==0){
								tempLogStr+=sdfM.format(temps_mesure)+";";
							}
							temperatureRecup=b1922.getMissionSample(0, i);
							if(typeConvert){
								temperatureRecup+=55;
							}
								
							tempLogStr+=Double.toString(Math.round(temperatureRecup*(1/iResolution))/(1/iResolution))+"|";
							temps_mesure+=sample_rate2;
						}
					}
					
					// A fixed value stands in place of the memory text, so the field keeps its
					// position in the record.
					strNVRAM="Windev";

					String resolution=Double.toString(iResolution);

					String waitAlarm = b1922.isMissionSUTA()?"true":"false";

					retour="";
					retour+=numeroSerie+"?!?";
					retour+=mission_en_cours+"?!?";
					retour+=debutMission+"?!?";
					retour+=rollover+"?!?";
					retour+=rolloverEffectue+"?!?";
					retour+=strNVRAM+"?!?";
					retour+=date+"?!?";
					retour+=rtc+"?!?";
					retour+=nbMissions+"?!?";
					retour+=nbMesures+"?!?";
					retour+=sample_rate+"?!?";
					retour+=alarmeMin+"?!?";
					retour+=alarmeMax+"?!?";
					retour+=tempLogStr+"?!?";
					retour+=(bminOuSec?"1":"0")+"?!?";
					retour+=resolution+"?!?";
					retour+=waitAlarm+"?!?";
					retour+=wfta+"?!?";
					System.out.println(retour);
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
				}
			}
			else
			{
				retour="PbButton";

			}

			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else if (_adaptateur == null) {
			return "NoAdapter";

		}

		fermer();

		return retour;
	}

	/**
	 * Address-selected class-41 download with the same 18-field layout as download1922. The alarm
	 * fields are reported as 50 each and the text field is empty. The type argument is one of the
	 * listing codes, and only "22E" adds 55 to each sample.
	 */
	public static String FTBE_download1922(String Address,String type) throws OneWireIOException, OneWireException {
		String retour = "NoButton";

		if(FTBE_ouvrir_spec(Address)){
			_adaptateur.beginExclusive(true);
			_peripherique.setupContainer(_adaptateur,_adaptateur.getAddressAsString());
			_peripherique.setSpeed(2,false);
			OneWireContainer41 b1922 = (OneWireContainer41) _peripherique;

			if(b1922 != null)
			{
				try{
					byte[] donnees = b1922.readDevice();
					b1922.loadMissionResults();

					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(b1922.getMissionTimeStamp(0));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


					double iAlarmeMin = b1922.getTemperatureAlarm(0, donnees);
					double iAlarmeMax = b1922.getTemperatureAlarm(1, donnees);
					// The values read just above are replaced; FTBE_mission1922 writes 50 for both
					// thresholds.
					iAlarmeMin = 50;
					iAlarmeMax = 50;

					int sr = b1922.getMissionSampleRate(0);
					boolean bminOuSec=b1922.getFlag(18,(byte)0x02,donnees);
					if(!bminOuSec){
						sr=sr/60;
					}

					String numeroSerie = b1922.getAddressAsString();
					String mission_en_cours = b1922.isMissionRunning()?"true":"false";
					String debutMission = sdf.format(cal.getTime());
					String rollover = b1922.isMissionRolloverEnabled()?"true":"false";
					String rolloverEffectue = b1922.hasMissionRolloverOccurred()?"true":"false";
					String strNVRAM = "";
					String date = sdf.format(new Date().getTime());
					String rtc = sdf.format(b1922.getClock(donnees));

					String nbMissions = Integer.toString(b1922.getMissionSampleCount(0));
					String nbMesures = Integer.toString(b1922.getDeviceSampleCount());

					String sample_rate = Integer.toString(sr);

					String alarmeMin = Double.toString(iAlarmeMin);
					String alarmeMax = Double.toString(iAlarmeMax);
					String wfta = b1922.isMissionWFTA()?"true":"false";

					String tempLogStr="";
					long temps = b1922.getFirstSampleOffset(0);
					long temps_mesure=b1922.getMissionTimeStamp(0);
					temps_mesure+=temps;
					SimpleDateFormat sdfM = new SimpleDateFormat("yyyyMMddHHmmss");
					int nbMesuresTemp=b1922.getMissionSampleCount(0);
					double temperatureRecup ;

					double iResolution = b1922.getMissionResolution(0);
					if(iResolution==0.0625){
						iResolution=0.1;
					}
					int sample_rate2 = b1922.getMissionSampleRate(0)*1000;

					boolean typeConvert=type.equals("22E");

					if(nbMesuresTemp>0){
						for(int i=0;i<nbMesuresTemp;i++){
							if(i==0){
								tempLogStr+=sdfM.format(temps_mesure)+";";
							}
							temperatureRecup=b1922.getMissionSample(0, i);
							if(typeConvert){
								temperatureRecup+=55;
							}

							tempLogStr+=Double.toString(Math.round(temperatureRecup*(1/iResolution))/(1/iResolution))+"|";
							temps_mesure+=sample_rate2;
						}
					}

					String resolution=Double.toString(iResolution);

					String waitAlarm = b1922.isMissionSUTA()?"true":"false";

					retour="";
					retour+=numeroSerie+"?!?";
					retour+=mission_en_cours+"?!?";
					retour+=debutMission+"?!?";
					retour+=rollover+"?!?";
					retour+=rolloverEffectue+"?!?";
					retour+=strNVRAM+"?!?";
					retour+=date+"?!?";
					retour+=rtc+"?!?";
					retour+=nbMissions+"?!?";
					retour+=nbMesures+"?!?";
					retour+=sample_rate+"?!?";
					retour+=alarmeMin+"?!?";
					retour+=alarmeMax+"?!?";
					retour+=tempLogStr+"?!?";
					retour+=(bminOuSec?"1":"0")+"?!?";
					retour+=resolution+"?!?";
					retour+=waitAlarm+"?!?";
					retour+=wfta+"?!?";
					System.out.println(retour);
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
				}
			}
			else
			{
				retour="PbButton";

			}

			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else if (_adaptateur == null) {
			return "NoAdapter";

		}

		fermer();

		return retour;
	}

	/**
	 * Downloads a two-channel button whose type contains "1923" and returns 22 fields separated by
	 * "?!?". The first 14 are as for class 21, using the total sample count of channel 0. Then
	 * come "3" for seconds or "1" for minutes, temperature resolution, start-on-alarm, humidity
	 * low and high alarms, humidity log, wait-for-alarm and humidity resolution. The container
	 * comes from the adapter after targeting family 65, and failure words match mission1923.
	 */
	public static String download1923() throws OneWireIOException, OneWireException {
		String retour = "NoButton";

		String type=getIdType();

		if(ouvrir() && type.contains("1923")){
			_adaptateur.beginExclusive(true);
			_adaptateur.targetFamily(65);
			_peripherique.setupContainer(_adaptateur,_adaptateur.getAddressAsString());
			_peripherique.setSpeed(2,false);
			OneWireContainer41 b1923 = (OneWireContainer41)_adaptateur.getDeviceContainer();

			if(b1923 != null)
			{
				try{
					byte[] donnees = b1923.readDevice();
					b1923.loadMissionResults();

					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(b1923.getMissionTimeStamp(0));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					int sr = b1923.getMissionSampleRate(0);
					boolean bminOuSec=b1923.getFlag(18,(byte)0x02,donnees);
					if(!bminOuSec){
						sr=sr/60;
					}

					String numeroSerie = b1923.getAddressAsString();
					String mission_en_cours = b1923.isMissionRunning()?"true":"false";
					String debutMission = sdf.format(cal.getTime());
					String rollover = b1923.isMissionRolloverEnabled()?"true":"false";
					String rolloverEffectue = b1923.hasMissionRolloverOccurred()?"true":"false";
					String strNVRAM = "";
					String date = sdf.format(new Date().getTime());
					String rtc = sdf.format(b1923.getClock(donnees));

					String nbMissions = Integer.toString(b1923.getMissionSampleCountTotal(0));
					String nbMesures = Integer.toString(b1923.getDeviceSampleCount());

					String sample_rate = Integer.toString(sr);

					String alarmeMin = Double.toString(Math.round(b1923.getTemperatureAlarm(0, donnees)*2)/2.0);
					String alarmeMax = Double.toString(Math.round(b1923.getTemperatureAlarm(1, donnees)*2)/2.0);
					String wfta = b1923.isMissionWFTA()?"true":"false";

					String tempLogStr="";
					String humLogStr="";
					long temps = b1923.getFirstSampleOffset(0);
					long temps_mesure=b1923.getMissionTimeStamp(0);
					temps_mesure+=temps;
					long oTemps = b1923.getFirstSampleOffset(1);
					long oTemps_mesure=b1923.getMissionTimeStamp(1);
					oTemps_mesure+=oTemps;
					SimpleDateFormat sdfM = new SimpleDateFormat("yyyyMMddHHmmss");
					int nbMesuresTemp=b1923.getMissionSampleCount(0);
					int nbMesuresHum=b1923.getMissionSampleCount(1);


					double iResolution = b1923.getMissionResolution(0);
					// Temperature resolution 0.0625 or 0.1 is reported as 0.1, and other values
					// stay. Humidity 0.04 is reported as 0.1 and any other value as 1, so samples
					// then round to whole percent: 45.6 gives 46.0.
					if(iResolution==0.0625 || iResolution==0.1){
						iResolution=0.1;
					}

					double jResolution = b1923.getMissionResolution(1);
					if(jResolution==0.04){
						jResolution=0.1;
					}else{
						jResolution = 1;
					}
					
					if(nbMesuresTemp>0){
						for(int i=0;i<nbMesuresTemp;i++){
							if(i==0){
								tempLogStr+=sdfM.format(temps_mesure)+";";
							}
							tempLogStr+=Math.round(b1923.getMissionSample(0, i)*(1/iResolution))/(1/iResolution)+"|";
							temps_mesure+=b1923.getMissionSampleRate(0) * 1000;
						}
					}

					// Humidity samples come from channel 1, with their own first-sample offset and
					// timestamp.
					if(nbMesuresHum>0){
						for(int o=0;o<nbMesuresHum;o++){
							if(o==0){
								humLogStr+=sdfM.format(oTemps_mesure)+";";
							}
							humLogStr+=Math.round(b1923.getMissionSample(1, o)*(1/jResolution))/(1/jResolution)+"|";
							oTemps_mesure+=b1923.getMissionSampleRate(1) * 1000;
						}
					}
					
					String strTmp="";
					Enumeration<PagedMemoryBank> banques_en = b1923.getMemoryBanks();

					while (banques_en.hasMoreElements()) 
					{
						MemoryBank banque = banques_en.nextElement();

						if (banque.isGeneralPurposeMemory()) 
						{
							byte byteArray[] = new byte[banque.getSize()];
							banque.read(0, false, byteArray, 0, byteArray.length);
							strTmp="";
							for(int i = 0; i < byteArray.length; i++){
								strTmp+=(char)(byteArray[i]&0xFF);
							}
						}
					}
					strNVRAM=strTmp.split("}}")[0];
					// Drops the first character, which in text written through CRC16fix is the
					// length byte.
					strNVRAM=strNVRAM.substring(1, strNVRAM.length());

					String tResolution=Double.toString(iResolution);
					String hResolution=Double.toString(jResolution);

					String waitAlarm = b1923.isMissionSUTA()?"true":"false";

					int alarmeMinHALM = (int)b1923.getMissionAlarm(1, 0);
					int alarmeMaxHALM = (int)b1923.getMissionAlarm(1, 1);
					alarmeMinHALM=0;
					alarmeMaxHALM=0;
					// The humidity thresholds are rebuilt from buffer bytes 10 (low) and 11
					// (high), the bytes the mission methods fill bit by bit, and converted back
					// with halm2hum, so 69 gives 13 percent.
					for(int i = 7; i >= 0; i--){

						if(b1923.getFlag(10,(byte)Math.pow(2, i),donnees)){
							alarmeMinHALM+=Math.pow(2, i);
						}

					}

					for(int i = 7; i >= 0; i--){

						if(b1923.getFlag(11,(byte)Math.pow(2, i),donnees)){
							alarmeMaxHALM+=Math.pow(2, i);
						}

					}

					String alarmeMinH = Integer.toString((int)Math.round(halm2hum(alarmeMinHALM)));
					String alarmeMaxH = Integer.toString((int)Math.round(halm2hum(alarmeMaxHALM)));

					retour="";
					retour+=numeroSerie+"?!?";
					retour+=mission_en_cours+"?!?";
					retour+=debutMission+"?!?";
					retour+=rollover+"?!?";
					retour+=rolloverEffectue+"?!?";
					retour+=strNVRAM+"?!?";
					retour+=date+"?!?";
					retour+=rtc+"?!?";
					retour+=nbMissions+"?!?";
					retour+=nbMesures+"?!?";
					retour+=sample_rate+"?!?";
					retour+=alarmeMin+"?!?";
					retour+=alarmeMax+"?!?";
					retour+=tempLogStr+"?!?";
					// Unlike the class-41 temperature download, seconds are encoded as "3" and
					// minutes as "1".
					retour+=(bminOuSec?"3":"1")+"?!?";
					retour+=tResolution+"?!?";
					retour+=waitAlarm+"?!?";
					retour+=alarmeMinH+"?!?";
					retour+=alarmeMaxH+"?!?";
					retour+=humLogStr+"?!?";
					retour+=wfta+"?!?";
					retour+=hResolution+"?!?";
					System.out.println(retour);
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
				}
			}
			else
			{
				retour="PbButton";

			} 

			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else{
			if (_adaptateur == null) {
				return "NoAdapter";
			}
			if(_peripherique != null && !type.contains("1923")){
				return "PbButton";
			}
		}

		fermer();

		return retour;
	}

	/**
	 * Address-selected form of download1923 with the same 22-field layout and an empty stored-text
	 * field; it makes no type check.
	 */
	public static String FTBE_download1923(String Address) throws OneWireIOException, OneWireException {
		String retour = "NoButton";

		if(FTBE_ouvrir_spec(Address)){
			_adaptateur.beginExclusive(true);
			_adaptateur.targetFamily(65);
			_peripherique.setupContainer(_adaptateur,_adaptateur.getAddressAsString());
			_peripherique.setSpeed(2,false);
			OneWireContainer41 b1923 = (OneWireContainer41)_adaptateur.getDeviceContainer();

			if(b1923 != null)
			{
				try{
					byte[] donnees = b1923.readDevice();
					b1923.loadMissionResults();

					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(b1923.getMissionTimeStamp(0));
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

					int sr = b1923.getMissionSampleRate(0);
					boolean bminOuSec=b1923.getFlag(18,(byte)0x02,donnees);
					if(!bminOuSec){
						sr=sr/60;
					}

					String numeroSerie = b1923.getAddressAsString();
					String mission_en_cours = b1923.isMissionRunning()?"true":"false";
					String debutMission = sdf.format(cal.getTime());
					String rollover = b1923.isMissionRolloverEnabled()?"true":"false";
					String rolloverEffectue = b1923.hasMissionRolloverOccurred()?"true":"false";
					String strNVRAM = "";
					String date = sdf.format(new Date().getTime());
					String rtc = sdf.format(b1923.getClock(donnees));

					String nbMissions = Integer.toString(b1923.getMissionSampleCountTotal(0));
					String nbMesures = Integer.toString(b1923.getDeviceSampleCount());

					String sample_rate = Integer.toString(sr);

					String alarmeMin = Double.toString(Math.round(b1923.getTemperatureAlarm(0, donnees)*2)/2.0);
					String alarmeMax = Double.toString(Math.round(b1923.getTemperatureAlarm(1, donnees)*2)/2.0);
					String wfta = b1923.isMissionWFTA()?"true":"false";

					String tempLogStr="";
					String humLogStr="";
					long temps = b1923.getFirstSampleOffset(0);
					long temps_mesure=b1923.getMissionTimeStamp(0);
					temps_mesure+=temps;
					long oTemps = b1923.getFirstSampleOffset(1);
					long oTemps_mesure=b1923.getMissionTimeStamp(1);
					oTemps_mesure+=oTemps;
					SimpleDateFormat sdfM = new SimpleDateFormat("yyyyMMddHHmmss");
					int nbMesuresTemp=b1923.getMissionSampleCount(0);
					int nbMesuresHum=b1923.getMissionSampleCount(1);


					double iResolution = b1923.getMissionResolution(0);
					if(iResolution==0.0625 || iResolution==0.1){
						iResolution=0.1;
					}

					double jResolution = b1923.getMissionResolution(1);
					if(jResolution==0.04){
						jResolution=0.1;
					}else{
						jResolution = 1;
					}
					
					if(nbMesuresTemp>0){
						for(int i=0;i<nbMesuresTemp;i++){
							if(i==0){
								tempLogStr+=sdfM.format(temps_mesure)+";";
							}
							tempLogStr+=Math.round(b1923.getMissionSample(0, i)*(1/iResolution))/(1/iResolution)+"|";
							temps_mesure+=b1923.getMissionSampleRate(0) * 1000;
						}
					}

					if(nbMesuresHum>0){
						for(int o=0;o<nbMesuresHum;o++){
							if(o==0){
								humLogStr+=sdfM.format(oTemps_mesure)+";";
							}
							humLogStr+=Math.round(b1923.getMissionSample(1, o)*(1/jResolution))/(1/jResolution)+"|";
							oTemps_mesure+=b1923.getMissionSampleRate(1) * 1000;
						}
					}

					String tResolution=Double.toString(iResolution);
					String hResolution=Double.toString(jResolution);

					String waitAlarm = b1923.isMissionSUTA()?"true":"false";

					int alarmeMinHALM = (int)b1923.getMissionAlarm(1, 0);
					int alarmeMaxHALM = (int)b1923.getMissionAlarm(1, 1);
					alarmeMinHALM=0;
					alarmeMaxHALM=0;
					for(int i = 7; i >= 0; i--){

						if(b1923.getFlag(10,(byte)Math.pow(2, i),donnees)){
							alarmeMinHALM+=Math.pow(2, i);
						}

					}

					for(int i = 7; i >= 0; i--){

						if(b1923.getFlag(11,(byte)Math.pow(2, i),donnees)){
							alarmeMaxHALM+=Math.pow(2, i);
						}

					}

					String alarmeMinH = Integer.toString((int)Math.round(halm2hum(alarmeMinHALM)));
					String alarmeMaxH = Integer.toString((int)Math.round(halm2hum(alarmeMaxHALM)));

					retour="";
					retour+=numeroSerie+"?!?";
					retour+=mission_en_cours+"?!?";
					retour+=debutMission+"?!?";
					retour+=rollover+"?!?";
					retour+=rolloverEffectue+"?!?";
					retour+=strNVRAM+"?!?";
					retour+=date+"?!?";
					retour+=rtc+"?!?";
					retour+=nbMissions+"?!?";
					retour+=nbMesures+"?!?";
					retour+=sample_rate+"?!?";
					retour+=alarmeMin+"?!?";
					retour+=alarmeMax+"?!?";
					retour+=tempLogStr+"?!?";
					retour+=(bminOuSec?"3":"1")+"?!?";
					retour+=tResolution+"?!?";
					retour+=waitAlarm+"?!?";
					retour+=alarmeMinH+"?!?";
					retour+=alarmeMaxH+"?!?";
					retour+=humLogStr+"?!?";
					retour+=wfta+"?!?";
					retour+=hResolution+"?!?";
					System.out.println(retour);
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
				}
			}
			else
			{
				retour="PbButton";

			} 

			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else{
			if (_adaptateur == null) {
				return "NoAdapter";
			}
			if(_peripherique != null){
				return "PbButton";
			}
		}

		fermer();

		return retour;
	}

	/**
	 * Stops the current mission and turns the device clock off. Types containing "1922" or "1923"
	 * go through the adapter's container as a MissionContainer, stopping only if a mission is
	 * running; types containing "1921" disable the mission. Returns "OK" or "NoAdapter", and
	 * otherwise "Nobutton", including when the type matches neither family. Device errors
	 * propagate to the caller.
	 */
	public static String stopMission() throws OneWireException {

		String type=getIdType();

		String retour = "Nobutton";

		if(ouvrir()){
			_adaptateur.beginExclusive(true);
			// Unlike most methods, the container is rebound using the adapter address as a long.
			_peripherique.setupContainer(_adaptateur,_adaptateur.getAddressAsLong());
			_peripherique.setSpeed(2,false);

			if(type.contains("1922") || type.contains("1923")){
				MissionContainer b192x = (MissionContainer)_adaptateur.getDeviceContainer();

				if(b192x != null)
				{
					byte[] donnees;
					if(b192x.isMissionRunning()){
						b192x.stopMission();
					}
					// Read after stopping, so the clock change is applied to the stopped state and
					// written back.
					donnees = b192x.readDevice();
					b192x.setClockRunEnable(false, donnees);
					b192x.writeDevice(donnees);
					retour="OK";
				}
			}else if(type.contains("1921")){
				OneWireContainer21 b1921 = (OneWireContainer21) _peripherique;

				if(b1921 != null)
				{
					byte[] donnees;
					donnees = b1921.readDevice();
					b1921.disableMission();
					b1921.setClockRunEnable(false, donnees);
					b1921.writeDevice(donnees);
					retour="OK";
				}
			}
			_adaptateur.endExclusive();

		}else if (_adaptateur == null) {
			return "NoAdapter";

		}

		fermer();

		return retour;
	}

	/* Autres Methodes */
	public static String getAdapter(int famille) {
		// Returns the adapter's address string when the driver test passes and a device of famille
		// (-1 for any temperature device) is found; otherwise it returns "NoAdapter". The port is
		// freed in finally and again afterwards, so nothing stays open.
		String retour = "NoAdapter";

		if (testDriver()) {
			try {
				if (charger_peripherique(famille)) {
					retour = _adaptateur.getAddressAsString();
				}
			} catch (OneWireIOException e) {
				System.out.println(e);
				retour = "NoAdapter";
			} catch (OneWireException e) {
				System.out.println(e);
				retour = "NoAdapter";
			} catch (Exception e) {
				System.out.println("Erreur : " + e);
			} finally {
				fermer();
			}
		}
		fermer();
		return retour;

	}

	/**
	 * Frames text for button memory. The tags "<t>" and "<n>" become the two-character sequences
	 * backslash-t and backslash-n. The result is one length byte, the text, and the ones'
	 * complement of a CRC-16 over length and text, low byte first. Example: "AB" becomes hex
	 * "024142" plus two CRC bytes, five characters in all. Characters must be below 256 so each
	 * turns into two hex digits, and any conversion error returns "".
	 */
	public static String CRC16fix(String texte){
		String crc16fixed="";
		if(texte!=""){
			try{
				
				texte=texte.replace("<t>","\\t");
				texte=texte.replace("<n>","\\n");
				
				// format : longueur + texte + CRC16 inverse (octet faible en premier)
				int tailleOrigine=texte.length();
				String chaineHex=string2hex(texte);
				// The length is written in hex and padded to two digits, so 5 gives "05".
				String hTailleO=Integer.toHexString(tailleOrigine);

				if(hTailleO.length()<2){
					hTailleO="0"+hTailleO;
				}
				
				chaineHex=hTailleO+chaineHex;

				int octet;
				String octetHex;
				int crc16 = 0;
				// Steps two hex digits at a time from the length byte through the last text
				// character, which is tailleOrigine + 1 bytes, feeding each byte into the running
				// CRC16.compute.
				for(int i=0;i<=tailleOrigine*2;i+=2){

					octetHex=chaineHex.substring(i, i+2);
					octet=Integer.parseInt(octetHex, 16);

					crc16=CRC16.compute(octet,crc16);
				}

				// 65535 - crc flips all 16 bits of the CRC. The result is padded to four digits,
				// and its low byte is appended before its high byte.
				String cString=Integer.toHexString(65535-crc16);
				while(cString.length()<4){
					cString="0"+cString;
				}
				chaineHex+=cString.substring(2, 4);
				chaineHex+=cString.substring(0, 2);

				crc16fixed=hex2string(chaineHex);

			}catch(Exception e){
				System.out.println("Erreur lors de la conversion : "+e);
				crc16fixed="";
			}
		}

		return crc16fixed;
	}

	/**
	 * Decodes hex pairs, then writes the text as writeNVRAM does.
	 */
	public static boolean writeNVRAMHex(String texte) throws OneWireIOException, OneWireException{
		return writeNVRAM(hex2string(texte));
	}

	/**
	 * Writes texte, framed by CRC16fix, at offset 0 of every general-purpose bank of the selected
	 * device. Once ouvrir has succeeded it returns true even if writing failed (the error is only
	 * printed) and frees the port. It returns false when ouvrir failed.
	 */
	public static boolean writeNVRAM(String texte) throws OneWireIOException, OneWireException{
		if(ouvrir()){
			try{
			_adaptateur.beginExclusive(true);
			Enumeration<PagedMemoryBank> banques = _peripherique.getMemoryBanks();
			texte=CRC16fix(texte);

			while (banques.hasMoreElements()) {
				PagedMemoryBank banque = banques.nextElement();
				if (banque.isGeneralPurposeMemory()) {
					int taille=texte.length();
					byte[] wbuf = new byte[taille];
					for(int t=0;t<taille;t++){
						wbuf[t]=(byte)texte.charAt(t);
					}
					banque.write(0, wbuf, 0, wbuf.length);
				}
			}
			}catch (Exception e) {
				System.out.println("Une erreur est survenue "+e);
				fermer();
			}
			// The catch calls fermer, which nulls the adapter, so this guard avoids endExclusive
			// after an error.
			if (_adaptateur != null)
				_adaptateur.endExclusive();
			fermer();
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Reads the last general-purpose bank as characters. With all set, the full raw text is
	 * returned; otherwise the text is cut at the first "}}" and the part after the last "!!" is
	 * kept, so "x!!hello}}rest" gives "hello". A result of exactly "1" becomes "". Returns
	 * "NoAdapter" or "NoButton" when ouvrir fails.
	 */
	public static String readNVRAM(boolean all) throws OneWireException{
		String strNVRAM="";
		if(ouvrir()){
			try{
				_adaptateur.beginExclusive(true);
				String strTmp="";
				Enumeration<PagedMemoryBank> banques_en = _peripherique.getMemoryBanks();
	
				while (banques_en.hasMoreElements()) 
				{
					MemoryBank banque = banques_en.nextElement();
	
					if (banque.isGeneralPurposeMemory()) 
					{
						byte byteArray[] = new byte[banque.getSize()];
						banque.read(0, false, byteArray, 0, byteArray.length);
						strTmp="";
						for(int i = 0; i < byteArray.length; i++){
							strTmp+=(char)(byteArray[i]&0xFF);
						}
					}
				}
	
				strNVRAM=strTmp;

				if(!all){
					strNVRAM=strNVRAM.split("}}")[0];
					strNVRAM=strNVRAM.split("!!")[strNVRAM.split("!!").length-1];			
	
				}
				
				
				if(strNVRAM.equals("1")){
					strNVRAM="";
				}
			}catch (Exception e) {
				System.out.println("Une erreur est survenue : "+e);
				fermer();
			}
	
			if (_adaptateur != null)
				_adaptateur.endExclusive();
	
			fermer();
	
			return strNVRAM;
		}else if (_adaptateur == null) {
			return "NoAdapter";
		}else {
			return "NoButton";
		}

	}

	/**
	 * Returns readNVRAM(true) as lowercase hex pairs. readNVRAM finds the session already open and
	 * then frees the port itself, so _adaptateur is null afterwards and the guard below skips
	 * endExclusive.
	 */
	public static String readNVRAMHex() throws OneWireException{
		String retour="PbButton";
		if(ouvrir()){
			try{
				_adaptateur.beginExclusive(true);
				String strNVRAM=string2hex(readNVRAM(true));
								
				if (_adaptateur != null)
					_adaptateur.endExclusive();
				
				retour=strNVRAM;

			}catch (Exception e) {
				System.out.println("Une erreur est survenue : "+e);
				fermer();
			}

			fermer();

			return retour;
		}else if (_adaptateur == null) {
			return "NoAdapter";
		}else {
			return "NoButton";
		}

	}

	/**
	 * Restarts a class-21 mission. It reads the rollover, sample rate and half-degree-rounded
	 * alarms, closes the session, reads the stored text with readNVRAM(false), and calls
	 * mission1921 with no delay and clock sync. The restart therefore clears memory and writes the
	 * text again with fresh framing.
	 */
	public static String redemarrerMission1921() throws OneWireException{
		String retour="NoButton";
		if(ouvrir()){
			_adaptateur.beginExclusive(true);
			_peripherique.setSpeed(2,false);
			OneWireContainer21 b1921 = (OneWireContainer21) _peripherique;
			byte[] donnees;

			donnees = b1921.readDevice();

			boolean rollover=b1921.getFlag(526, (byte) 8, donnees);

			int sample_rate=b1921.getSampleRate(donnees);

			double alarmeMin=Math.round(b1921.getTemperatureAlarm(0, donnees)*2)/2.0;
			double alarmeMax=Math.round(b1921.getTemperatureAlarm(1, donnees)*2)/2.0;

			if(_adaptateur != null)
				_adaptateur.endExclusive();

			// The session is closed before readNVRAM and mission1921 because each of them opens
			// its own through ouvrir.
			fermer();

			String nvram=readNVRAM(false);

			retour=mission1921(sample_rate,0,true,rollover,alarmeMax,alarmeMin,nvram);

		}else if (_adaptateur == null) {
			return "NoAdapter";

		}

		fermer();

		return retour;
	}

	/**
	 * Restarts a class-41 mission from the settings read back from the device, then reprograms it
	 * through mission1922 with no delay and clock sync. Values are converted to what mission1922
	 * expects: the rate goes back to minutes when the mask is clear, 0.0625 becomes 0.1, and E
	 * thresholds are rescaled.
	 */
	public static String redemarrerMission1922() throws OneWireIOException, OneWireException{
		String retour = "NoButton";

		String type=getIdType();

		if(ouvrir()){
			_adaptateur.beginExclusive(true);
			_peripherique.setupContainer(_adaptateur,_adaptateur.getAddressAsString());
			_peripherique.setSpeed(2,false);

			OneWireContainer41 b1922 = (OneWireContainer41)_peripherique;

			byte[] donnees;
			donnees = b1922.readDevice();
			b1922.loadMissionResults();

			double iAlarmeMin = b1922.getTemperatureAlarm(0, donnees);
			double iAlarmeMax = b1922.getTemperatureAlarm(1, donnees);
			// For E the thresholds are turned back into the values mission1922 divides again, so a
			// stored 29 becomes 140, which mission1922 stores as 29 again. L and T thresholds
			// become degrees and are passed on unchanged.
			if(type.contains("DS1922E")){
				iAlarmeMin = (iAlarmeMin+41)*2;
				iAlarmeMax = (iAlarmeMax+41)*2;
				
			}else if(type.contains("DS1922T") || type.contains("DS1922L")){
				iAlarmeMin=0;
				iAlarmeMax=0;
				for(int i = 7; i >= 0; i--){

					if(b1922.getFlag(8,(byte)Math.pow(2, i),donnees)){
						iAlarmeMin+=Math.pow(2, i);
					}
				}
				for(int i = 7; i >= 0; i--){

					if(b1922.getFlag(9,(byte)Math.pow(2, i),donnees)){
						iAlarmeMax+=Math.pow(2, i);
					}
				}

				if(type.contains("DS1922L")){
					iAlarmeMin=iAlarmeMin/2-41;
					iAlarmeMax=iAlarmeMax/2-41;
				}else if(type.contains("DS1922T")){
					iAlarmeMin=iAlarmeMin/2-1;
					iAlarmeMax=iAlarmeMax/2-1;
				}
			}
			iAlarmeMin = Math.round(iAlarmeMin*2)/2.0;
			iAlarmeMax = Math.round(iAlarmeMax*2)/2.0;

			int sr = b1922.getMissionSampleRate(0);
			boolean bminOuSec=b1922.getFlag(18,(byte)0x02,donnees);
			// Round-trip example: 300 s with the mask clear gives 5 and minOuSec 0, which
			// mission1922 multiplies back to 300.
			if(!bminOuSec){
				sr=sr/60;
			}

			boolean rollover=b1922.isMissionRolloverEnabled();
			int minOuSec=bminOuSec?1:0;//0:min, 1:sec
			double iResolution = b1922.getMissionResolution(0);
			// 0.0625 is passed on as 0.1 and 0.5 as 0.5, which mission1922 maps back to 0.0625 and
			// 0.5.
			if(iResolution==0.0625){
				iResolution=0.1;
			}
			boolean waitAlarm=b1922.isMissionSUTA();

			if(_adaptateur != null)
				_adaptateur.endExclusive();

			fermer();

			String nvram=readNVRAM(false);

			retour=mission1922(sr,0,true,rollover,iAlarmeMax,iAlarmeMin,nvram,waitAlarm,minOuSec,iResolution);

		}else if (_adaptateur == null) {
			return "NoAdapter";

		}

		fermer();

		return retour;
	}

	/**
	 * Restarts a two-channel mission. It reads the rate, rollover, half-degree temperature alarms,
	 * resolution, start-on-alarm, and the humidity thresholds from bytes 10 and 11 (converted to
	 * percent by halm2hum). It then closes the session, reads the stored text, and calls
	 * mission1923 with no delay and clock sync. mission1923 converts the humidity values back with
	 * hum2halm, so 69 goes to 13 percent and back to 69.
	 */
	public static String redemarrerMission1923() throws OneWireIOException, OneWireException{
		String retour = "NoButton";
		if(ouvrir()){
			_adaptateur.beginExclusive(true);
			_adaptateur.targetFamily(65);
			_peripherique.setupContainer(_adaptateur,_adaptateur.getAddressAsLong());
			_peripherique.setSpeed(2,false);
			OneWireContainer41 b1923 = (OneWireContainer41)_adaptateur.getDeviceContainer();

			byte[] donnees;
			donnees = b1923.readDevice();
			b1923.loadMissionResults();
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(b1923.getMissionTimeStamp(0));

			int sr = b1923.getMissionSampleRate(0);
			boolean bminOuSec=b1923.getFlag(18,(byte)0x02,donnees);
			if(!bminOuSec){
				sr=sr/60;
			}

			boolean rollover=b1923.isMissionRolloverEnabled();
			double alarmeMin=Math.round(b1923.getTemperatureAlarm(0, donnees)*2)/2.0;
			double alarmeMax=Math.round(b1923.getTemperatureAlarm(1, donnees)*2)/2.0;
			double iResolution = b1923.getMissionResolution(0);
			if(iResolution==0.0625){
				iResolution=0.1;
			}
			int minOuSec=bminOuSec?1:0;//0:min, 1:sec
			boolean waitAlarm=b1923.isMissionSUTA();

			int alarmeMinHALM = (int)b1923.getMissionAlarm(1, 0);
			int alarmeMaxHALM = (int)b1923.getMissionAlarm(1, 1);
			alarmeMinHALM=0;
			alarmeMaxHALM=0;
			for(int i = 7; i >= 0; i--){

				if(b1923.getFlag(10,(byte)Math.pow(2, i),donnees)){
					alarmeMinHALM+=Math.pow(2, i);
				}

			}

			for(int i = 7; i >= 0; i--){

				if(b1923.getFlag(11,(byte)Math.pow(2, i),donnees)){
					alarmeMaxHALM+=Math.pow(2, i);
				}

			}

			double alarmeMinH=halm2hum(alarmeMinHALM);
			double alarmeMaxH=halm2hum(alarmeMaxHALM);

			if(_adaptateur != null)
				_adaptateur.endExclusive();

			fermer();

			String nvram=readNVRAM(false);
			retour=mission1923(sr,0,true,rollover,alarmeMax,alarmeMin,alarmeMaxH,alarmeMinH,nvram,waitAlarm,minOuSec,iResolution);

		}else if (_adaptateur == null) {
			return "NoAdapter";

		}

		fermer();

		return retour;
	}

	/**
	 * Converts a relative humidity in percent to the value written into the humidity alarm bytes:
	 * hum * 0.0307 + 0.958, scaled by 256 / 5.02 and rounded. Example: 13 gives 1.3571 * 256 /
	 * 5.02 = 69.2, so 69. Inputs above about 132 give more than 255, which the mission methods
	 * clip to 255.
	 */
	public static int hum2halm(double hum) {

		double adval=hum*0.0307+0.958;

		return (int) Math.round(adval*256D/5.02D);
	}

	/**
	 * Inverse of hum2halm, rounded to a whole percent: 69 gives 69 * 5.02 / 256 = 1.3531, minus
	 * 0.958, divided by 0.0307, which is about 12.87, so 13.
	 */
	public static double halm2hum(double halm){
		double adval=halm*5.02/256D;

		double hum=(adval-0.958)/0.0307;

		return Math.round(hum);
	}

	/**
	 * Turns each character into lowercase hex and pads single digits, so "A\n" gives "410a".
	 * Characters above 255 produce more than two digits.
	 */
	public static String string2hex(String texte){
		String toHex="";
		String hex="";
		for(int i=0;i<texte.length();i++){
			hex=Integer.toHexString(texte.charAt(i));
			if(hex.length()<2){
				hex="0"+hex;
			}
			toHex+=hex;
		}
		return toHex;
	}

	/**
	 * Reads two hex digits per character, so "414243" gives "ABC". Non-hex input, or an odd length
	 * whose last substring runs past the end, is caught and returns "".
	 */
	public static String hex2string(String texte){
		String fromHex="";
		try{
			for(int i=0;i<texte.length();i=i+2){
				fromHex+=(char)Integer.parseInt(texte.substring(i, i+2), 16);
			}
		}catch (NumberFormatException e) {
			System.out.println("La chaine renseignee n'est pas en hexadecimal : "+e);
			fromHex="";
		}catch (Exception e) {
			System.out.println("Erreur dans la conversion de la chaine : "+e);
			fromHex="";
		}

		return fromHex;
	}

	/**
	 * Address-selected form of mission1921 without the text write. It uses the same programming
	 * sequence and the same failure words as FTBE_mission1922, and also stores the status in
	 * FTBE_Bouton for FTBE_mission1921WD. On an exception the port is freed and "PbButton" is
	 * returned after the guard.
	 */
	public static String FTBE_mission1921(String Address,int frequence, int delai, boolean synchro, boolean rollOver, double alarmeMax, double alarmeMin) throws OneWireIOException, OneWireException {
		
		String retour = "NoButton";
		if(FTBE_ouvrir_spec(Address)){
			_adaptateur.beginExclusive(true);
			_peripherique.setupContainer(_adaptateur,_adaptateur.getAddressAsString());
			_peripherique.setSpeed(2,false);
			OneWireContainer21 b1921 = (OneWireContainer21) _peripherique;

			if(b1921 != null)
			{
				try{
					b1921.disableMission();
					b1921.clearMemory();
					byte[] donneesAvant = b1921.readDevice();
					byte[] donnees = donneesAvant.clone();
					b1921.setFlag(532, (byte) 1, false, donnees);
					b1921.setFlag(532, (byte) 2, false, donnees);
					b1921.setFlag(532, (byte) 4, false, donnees);
					// As in mission1921, this byte goes straight to the device while the flags
					// around it go into the buffer.
					b1921.writeByte(532, (byte)128);
					b1921.setFlag(526, (byte) 8, rollOver, donnees);
					b1921.setTemperatureAlarm(1, alarmeMax, donnees);
					b1921.setTemperatureAlarm(0, alarmeMin, donnees);
					if (synchro) 
						b1921.setClock(new Date().getTime(), donnees);
					b1921.setMissionStartDelay(delai, donnees);
					b1921.setClockRunEnable(true, donnees);
					b1921.writeDevice(donnees);
					b1921.enableMission(frequence);
					retour="Mission Start";
				}catch (Exception e) {
					System.out.println("Une erreur est survenue. Verifiez le bouton"+" --> "+e);
					retour="PbButton";
					fermer();
				}
			}else{
				retour="PbButton";
			}

			if (_adaptateur != null)
				_adaptateur.endExclusive();
		}else{
			if (_adaptateur == null) {
				return "NoAdapter";
			}
			if(_peripherique != null){
				return "PbButton";
			}
		}

		fermer();
		FTBE_Bouton=retour;
		
		return retour;
	}
	
}
