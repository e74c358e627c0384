package com.renrevex.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class TestDiffTest {

	@Test
	void imprimeCadaTipoDeCambioConSuXpath(@TempDir Path dir) throws Exception {
		Path a = Files.writeString(dir.resolve("a.xml"),
				"<pedido><cliente tipo=\"nuevo\">Ana</cliente><linea>uno</linea><nota>x</nota></pedido>");
		Path b = Files.writeString(dir.resolve("b.xml"),
				"<pedido><cliente tipo=\"fiel\">Eva</cliente><linea>uno</linea><linea>dos</linea></pedido>");
		ByteArrayOutputStream salida = new ByteArrayOutputStream();
		PrintStream original = System.out;
		System.setOut(new PrintStream(salida, true, "UTF-8"));
		try {
			TestDiff.main(new String[] { a.toString(), b.toString() });
		} finally {
			System.setOut(original);
		}
		Element raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(salida.toByteArray())).getDocumentElement();
		assertEquals("treediff", raiz.getNodeName());
		Element attr = (Element) raiz.getElementsByTagName("changeattr").item(0);
		assertEquals("/pedido/cliente[1]", attr.getAttribute("xpath"));
		Element cambio = (Element) attr.getElementsByTagName("attribute").item(0);
		assertEquals("tipo", cambio.getAttribute("name"));
		assertEquals("nuevo", cambio.getAttribute("oldvalue"));
		assertEquals("fiel", cambio.getAttribute("newvalue"));
		Element texto = (Element) raiz.getElementsByTagName("changepcdata").item(0);
		assertEquals("/pedido/cliente[1]", texto.getAttribute("xpath"));
		assertEquals("Ana", texto.getAttribute("oldvalue"));
		assertEquals("Eva", texto.getAttribute("newvalue"));
		Element nuevo = (Element) raiz.getElementsByTagName("addsubtree").item(0);
		assertEquals("/pedido", nuevo.getAttribute("xpathparent"));
		assertEquals("/pedido/linea[1]", nuevo.getAttribute("xpathleftsibling"));
		assertEquals("2", nuevo.getAttribute("insertOrder"));
		assertEquals("dos", nuevo.getElementsByTagName("linea").item(0).getTextContent());
		Element borrado = (Element) raiz.getElementsByTagName("delsubtree").item(0);
		assertEquals("/pedido/nota[1]", borrado.getAttribute("xpath"));
	}
}
