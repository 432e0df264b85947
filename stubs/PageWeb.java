/*
 * Page web de remplacement (stubs/) : aucun navigateur ne fait plus tourner d'applet. Comme la page, elle cree
 * l'applet, appelle init(), puis fait un appel JavaScript par ligne de l'entree standard, par exemple
 * mission1921(1, 0, true, false, 28, 23, "Frigo 3}}"), et ecrit "nom -> resultat". A la fin, elle appelle stop().
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class PageWeb {

	public static void main(String[] args) throws Exception {
		AppletControle applet = new AppletControle();
		applet.init();
		BufferedReader entree = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String ligne;
		while ((ligne = entree.readLine()) != null) {
			ligne = ligne.trim();
			if (ligne.isEmpty())
				continue;
			String nom = ligne.substring(0, ligne.indexOf('(')).trim();
			List<String> valeurs = arguments(ligne.substring(ligne.indexOf('(') + 1, ligne.lastIndexOf(')')));
			System.out.println(nom + " -> " + appeler(applet, nom, valeurs));
		}
		applet.stop();
	}

	private static Object appeler(AppletControle applet, String nom, List<String> valeurs) throws Exception {
		for (Method methode : AppletControle.class.getMethods()) {
			Class<?>[] types = methode.getParameterTypes();
			if (!methode.getName().equals(nom) || types.length != valeurs.size())
				continue;
			Object[] parametres = new Object[types.length];
			for (int i = 0; i < types.length; i++) {
				String valeur = valeurs.get(i);
				parametres[i] = types[i] == int.class ? Integer.valueOf(valeur) : types[i] == double.class ? Double.valueOf(valeur)
						: types[i] == boolean.class ? Boolean.valueOf(valeur) : valeur;
			}
			try {
				return methode.invoke(Modifier.isStatic(methode.getModifiers()) ? null : applet, parametres);
			} catch (InvocationTargetException e) {
				return e.getCause();
			}
		}
		return "pas de methode " + nom + " a " + valeurs.size() + " arguments";
	}

	/* Les arguments separes par des virgules ; une chaine entre guillemets garde ses virgules, \" et \\ y sont echappes. */
	private static List<String> arguments(String texte) {
		List<String> valeurs = new ArrayList<String>();
		StringBuilder valeur = new StringBuilder();
		boolean chaine = false;
		for (int i = 0; i < texte.length(); i++) {
			char c = texte.charAt(i);
			if (chaine && c == '\\' && i + 1 < texte.length())
				valeur.append(texte.charAt(++i));
			else if (c == '"')
				chaine = !chaine;
			else if (c == ',' && !chaine) {
				valeurs.add(valeur.toString().trim());
				valeur.setLength(0);
			} else
				valeur.append(c);
		}
		if (valeurs.size() > 0 || valeur.toString().trim().length() > 0)
			valeurs.add(valeur.toString().trim());
		return valeurs;
	}
}
