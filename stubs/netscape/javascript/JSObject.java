/*
 * Remplacement (stubs/) du pont du Java Plug-in vers la page web : aucun navigateur ne fait plus tourner d'applet.
 * La fenetre de la page ecrit chaque appel qu'elle recoit, comme le script de la page le recevrait.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.Arrays;

public class JSObject {

	public static JSObject getWindow(Applet applet) {
		return new JSObject();
	}

	public Object call(String nom, Object[] arguments) {
		String liste = Arrays.toString(arguments);
		System.out.println("JS " + nom + "(" + liste.substring(1, liste.length() - 1) + ")");
		return null;
	}
}
