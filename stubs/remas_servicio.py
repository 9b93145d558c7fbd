#!/usr/bin/env python3
"""Small working replacement of the REMAS web service, which can't be had here.

    python3 stubs/remas_servicio.py PORT

serves on 127.0.0.1:PORT, under /remas/index.php/aplicacion/, the endpoints that the app calls
(SiafesonService). Every answer is computed from remas_datos.json beside it: the catalogues, each
station's hourly readings, its daily and hourly forecast and the disease models. Anything else: 404.
"""
import json
import math
import os
import sys
from datetime import date
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import unquote

BASE = '/remas/index.php/aplicacion/'
DATOS = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'remas_datos.json'), encoding='utf-8'))
ESTACIONES = {e['ID']: e for e in DATOS['estaciones']}
DIAS = ['Lunes', 'Martes', 'Miércoles', 'Jueves', 'Viernes', 'Sábado', 'Domingo']
# VariablesActivity.getAllVariables: id -> field of the reading
VARIABLES = {'1': 'tp', '2': 'tmax', '3': 'tmin', '4': 'hr', '5': 'precip', '6': 'vv', '7': 'dv',
             '8': 'rs', '9': 'pb', '10': 'hf', '11': 'hfe', '12': 'Evo'}
GRUPOS = {'obtenerDatEstDdr': 'ddr', 'obtenerDatEstMun': 'municipio', 'obtenerDatEstZa': 'zona'}


def nombre(catalogo, id):
    return next((c['Nombre'] for c in DATOS[catalogo] if c['ID'] == id), '')


def redondea(x):
    return str(round(x, 1))


def horas(estacion, fecha=None):
    """The station's hourly rows (day, hour, values) up to the last hour of fecha, or of all."""
    filas = []
    for dia in estacion['lecturas']:
        if fecha and dia['fecha'] > fecha:
            break
        for h in range(len(dia['tp'])):
            filas.append((dia['fecha'], h, {k: v[h] for k, v in dia.items() if k != 'fecha'}))
    return filas


def lectura(estacion, fecha=None):
    """The station's last reading (of that date): [] when there is none."""
    filas = horas(estacion, fecha)
    if not filas or (fecha and filas[-1][0] != fecha):
        return []
    dia, hora, ultima = filas[-1]
    del_dia = [f[2] for f in filas if f[0] == dia]
    semana = [f[2] for f in filas if (date.fromisoformat(dia) - date.fromisoformat(f[0])).days < 7]
    hf = sum(1 for f in filas if 0 <= f[2]['tp'] <= 7.2)
    calor = sum(1 for f in filas if f[2]['tp'] > 25)
    return [{'ID': estacion['ID'], 'Nombre': estacion['Nombre'],
             'Latitud': estacion['Latitud'], 'Longitud': estacion['Longitud'],
             'DDR': nombre('ddrs', estacion['ddr']), 'Municipio': nombre('municipios', estacion['municipio']),
             'ultimo_dato': '%s %02d:00' % (dia, hora),
             'tp': redondea(ultima['tp']), 'hr': redondea(ultima['hr']), 'vv': redondea(ultima['vv']),
             'dv': redondea(ultima['dv']), 'rs': redondea(ultima['rs']), 'pb': redondea(ultima['pb']),
             'tmax': redondea(max(f['tp'] for f in del_dia)), 'tmin': redondea(min(f['tp'] for f in del_dia)),
             'precip': redondea(sum(f['precip'] for f in del_dia)),
             'Evo': redondea(sum(f['eto'] for f in semana)),
             'hf': str(hf), 'hfe': str(max(hf - calor, 0))}]


def cercana(lon, lat):
    lon, lat = float(lon), float(lat)
    return min(DATOS['estaciones'], key=lambda e: math.hypot(float(e['Longitud']) - lon, float(e['Latitud']) - lat))


def pasado(estacion):
    filas = []
    for dia in reversed(estacion['lecturas'][:-1]):
        tp = dia['tp']
        filas.append({'dia_name': '%s %s' % (DIAS[date.fromisoformat(dia['fecha']).weekday()], dia['fecha']),
                      'tp': redondea(sum(tp) / len(tp)), 'tmax': redondea(max(tp)), 'tmin': redondea(min(tp)),
                      'hr': redondea(sum(dia['hr']) / len(dia['hr'])),
                      'precip': redondea(sum(dia['precip'])), 'eto': redondea(sum(dia['eto']))})
    return filas


def horario(estacion):
    pron = estacion['horario']
    return {'subTitulo': '%s, %s' % (estacion['Nombre'], pron['dia']),
            'categorias': ['%02d:00' % h for h in range(len(pron['tp']))], 'valores': pron['tp']}


def generico(grupo, id, variable):
    campo = VARIABLES.get(variable)
    if campo is None:
        return None
    filas = []
    for e in DATOS['estaciones']:
        if e[grupo] == id:
            datos = lectura(e)
            if datos:
                filas.append({'ID': e['ID'], 'Nombre': e['Nombre'], 'ultimo_dato': datos[0]['ultimo_dato'],
                              'valor': datos[0][campo], 'latitud': e['Latitud'], 'longitud': e['Longitud']})
    return filas


def modelos(zona, id):
    modelo = next((m for m in DATOS['modelos'] if m['id'] == id), None)
    if modelo is None:
        return None
    filas = []
    for e in DATOS['estaciones']:
        if e['zona'] != zona:
            continue
        detalle = []
        for dia in e['lecturas']:
            tp = sum(dia['tp']) / len(dia['tp'])
            hr = sum(dia['hr']) / len(dia['hr'])
            favorable = modelo['tpmin'] <= tp <= modelo['tpmax'] and hr >= modelo['hrmin']
            detalle.append({'nombre': dia['fecha'], 'df': '1' if favorable else '0'})
        dias = sum(1 for d in detalle if d['df'] == '1')
        filas.append({'nombre': e['Nombre'], 'detalle': detalle, 'dias': str(dias), 'pasado': str(len(detalle)),
                      'porcentaje': '%d %%' % round(100.0 * dias / len(detalle)), 'hospedero': modelo['cultivos']})
    return filas


def responde(partes):
    """The JSON answer for the path's parts, or None for 404."""
    n = len(partes)
    if n == 1:
        if partes[0] == 'obtenerTodasEstaciones':
            return [{'ID': e['ID'], 'Nombre': e['Nombre'], 'Latitud': e['Latitud'], 'Longitud': e['Longitud'],
                     'DDR': nombre('ddrs', e['ddr']), 'Municipio': nombre('municipios', e['municipio'])}
                    for e in DATOS['estaciones']]
        catalogos = {'obtenerTodosDdrs': 'ddrs', 'obtenerTodosMunicipios': 'municipios', 'obtenerTodosZAs': 'zonas'}
        if partes[0] in catalogos:
            return DATOS[catalogos[partes[0]]]
        if partes[0] == 'obtenerAllModelos':
            return [{k: m[k] for k in ('id', 'completo', 'enfermedad', 'cultivos')} for m in DATOS['modelos']]
    elif partes[0] == 'obtenerDatEst' and n in (2, 3):
        estacion = ESTACIONES.get(partes[1])
        return lectura(estacion, partes[2] if n == 3 else None) if estacion else []
    elif partes[0] == 'obtenerDatEstCercana' and n in (3, 4):
        return lectura(cercana(partes[1], partes[2]), partes[3] if n == 4 else None)
    elif partes[0] == 'obtenerDatEstPasado' and n == 4:
        estacion = ESTACIONES.get(partes[1])
        return pasado(estacion) if estacion else []
    elif partes[0] == 'getPronosticoPunto' and n == 3:
        return cercana(partes[2], partes[1])['pronostico']
    elif partes[0] == 'getForecastStationHourly' and n == 2:
        estacion = ESTACIONES.get(partes[1])
        return horario(estacion) if estacion else None
    elif partes[0] in GRUPOS and n == 3:
        return generico(GRUPOS[partes[0]], partes[1], partes[2])
    elif partes[0] == 'obtenerDatModelos' and n == 3:
        return modelos(partes[1], partes[2])
    return None


class Manejador(BaseHTTPRequestHandler):
    def do_GET(self):
        respuesta = None
        if self.path.startswith(BASE):
            try:
                respuesta = responde([unquote(p) for p in self.path[len(BASE):].split('?')[0].strip('/').split('/')])
            except ValueError:
                respuesta = None
        cuerpo = json.dumps(respuesta, ensure_ascii=False).encode('utf-8')
        self.send_response(404 if respuesta is None else 200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(cuerpo)))
        self.end_headers()
        self.wfile.write(cuerpo)


if __name__ == '__main__':
    ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Manejador).serve_forever()
